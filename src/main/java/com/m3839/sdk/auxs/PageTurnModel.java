/*
 * Sends the page-turn request as a POST to the API host, which is read once at construction. The
 * reply goes to PageTurnRequestListener, which parses it and calls the given presenter listener.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;

public final class PageTurnModel implements IBaseModel {

    public HttpLoader loader;


    public PageTurnModel(){
        loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    public void requestPageTurn(PageTurnPresenterListener listener){
        loader.requestPost("game/forceSdk/pageTurn",
                RequestParams.buildPageTurnParams(), RequestParams.buildHeaderParams(),
                new PageTurnRequestListener(listener));
    }
}

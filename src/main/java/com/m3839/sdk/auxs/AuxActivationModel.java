/*
 * Sends code checks as GET requests to game/forceSdk/checkCode on the SDK API host from the global
 * config. Each request carries the code params and the common headers.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.HashMap;

public final class AuxActivationModel implements IBaseModel {

    public HttpLoader httpLoader;

    public AuxActivationModel() {
        httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    /**
     * @param code  激活码或礼包码
     * @param type  1激活码 2礼包码
     */
    public void checkCode(String code, int type, OnRequestListener<AuxResult> listener) {
        String path = "game/forceSdk/checkCode";

        HashMap params = RequestParams.buildCodeParams(type, code);
        HashMap<String, String> headerParams = RequestParams.buildHeaderParams();
        // The caller's listener is wrapped so that a passed activation is stored locally before
        // the caller hears of it.
        httpLoader.requestGet(path, params, headerParams,
                new CheckCodeRequestListener(type, listener));
    }
}

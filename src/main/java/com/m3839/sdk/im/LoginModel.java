/*
 * Sends the IM user-init request: an HttpLoader bound to the SDK IM host posts a body built from
 * openId and clientToken, and InitResponseListener parses the reply for the callback.
 */
package com.m3839.sdk.im;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;

/**
 * im登录获取userid和sig数据模型
 */
public final class LoginModel implements IBaseModel {
    /**
     * http请求类
     */
    public HttpLoader httpLoader;

    public LoginModel() {
        // The host is read from GlobalManager's API config once, when the model is built.
        this.httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDKIMHost());
    }


    /**
     * 获取im初始化数据
     */
    public final void requestUserInit(String openId, String clientToken, final InitPresenterCallback callback) {
        httpLoader.requestPost("config/user/init",
                RequestParams.buildBody(openId, clientToken),
                RequestParams.buildHeaders(),
                new InitResponseListener(callback));
    }
}

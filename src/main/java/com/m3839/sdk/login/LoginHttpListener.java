package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnLogHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.StringUtils;

import java.util.Map;

/**
 * Handles HTTP responses for the login request.
 *
 * - onResponseSuccess(): save response and proceed with parsing.
 * - onResponseError():   fallback to cached response if the request fails.
 */
public final class LoginHttpListener implements
        OnLogHttpRequestListener {

    public final LoginModel loginController;
    public final String url;
    public final String account;
    public final String autoLogin;
    public final String md5Password;
    public final OnRequestListener requestListener;

    public LoginHttpListener(LoginModel loginController, String url,
                             String account, String autoLogin, String md5Password,
                             OnRequestListener requestListener) {
        this.loginController = loginController;
        this.url = url;
        this.account = account;
        this.autoLogin = autoLogin;
        this.md5Password = md5Password;
        this.requestListener = requestListener;
    }

    @Override
    public final void onResponseError(String reqId, Map<String, Object> headers,
                                int statusCode, String msg) {
        LogUtils.i(LoginModel.tagOf(loginController), "login onResponseError code:" + statusCode
                + ",msg:" + msg);

        // Fallback: use cached response if available to allow offline re-login
        String saveLoginInfo = PreferencesUtils.getOfflineLoginUser();
        if (StringUtils.isEmpty(saveLoginInfo)){
            if (requestListener != null) {
                requestListener.loadFailure(statusCode, msg);
            }
            return;
        }
        loginController.parseLoginResponse(url, account, autoLogin, md5Password, true,
                saveLoginInfo, requestListener);
    }

    @Override
    public final void onResponseSuccess(String reqId, Map<String, Object> headers, String response) {
        LogUtils.i(LoginModel.tagOf(loginController), "login onResponseSuccess response:" + response);
        // Save the latest successful login response
        PreferencesUtils.saveOfflineLoginUser(response);
        loginController.parseLoginResponse(url, account, autoLogin, md5Password, false, response,
                requestListener);
    }
}

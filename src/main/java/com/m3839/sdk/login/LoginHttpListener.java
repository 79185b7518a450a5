/*
 * Receives the result of a login HTTP request and hands the body to LoginModel.parseLoginResponse,
 * with a flag saying whether the data is fresh or was read from the offline store. On success the
 * raw response is stored with PreferencesUtils before parsing, so a later failed request can reuse
 * it. On error that stored body is parsed with the flag set to true, or loadFailure is reported
 * when nothing is stored. The credentials captured in the constructor are passed unchanged to
 * every parse call.
 */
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

    /**
     * Supplies both the log tag and the parser; both callbacks dereference it, so it must not be
     * null.
     */
    public final LoginModel model;
    public final String uid;
    public final String nick;
    public final String type;
    public final String token;
    /**
     * May be null: the error path checks before calling loadFailure, while the parse calls pass it
     * on as it is.
     */
    public final OnRequestListener requestListener;

    public LoginHttpListener(LoginModel model, String uid,
                             String nick, String type, String token,
                             OnRequestListener requestListener) {
        this.model = model;
        this.uid = uid;
        this.nick = nick;
        this.type = type;
        this.token = token;
        this.requestListener = requestListener;
    }

    @Override
    public final void onResponseError(String reqId, Map<String, Object> headers,
                                int statusCode, String msg) {
        LogUtils.i(model.TAG, "login onResponseError code:" + statusCode
                + ",msg:" + msg);

        // Fallback: use cached response if available to allow offline re-login
        String saveLoginInfo = PreferencesUtils.getOfflineLoginUser();
        // With nothing stored there is nothing to parse, so the HTTP status and message go
        // straight to the caller.
        if (StringUtils.isEmpty(saveLoginInfo)){
            if (requestListener != null) {
                requestListener.loadFailure(statusCode, msg);
            }
            return;
        }
        // true marks the body as coming from the offline store; the failed request's status code
        // and message are not forwarded on this path.
        model.parseLoginResponse(uid, nick, type, token, true,
                saveLoginInfo, requestListener);
    }

    @Override
    public final void onResponseSuccess(String reqId, Map<String, Object> headers, String response) {
        LogUtils.i(model.TAG, "login onResponseSuccess response:" + response);
        // Save the latest successful login response
        PreferencesUtils.saveOfflineLoginUser(response);
        // The response was stored above whatever its content, before this parse runs; false marks
        // it as fresh server data.
        model.parseLoginResponse(uid, nick, type, token, false, response,
                requestListener);
    }
}

/*
 * Bridges the game/init HTTP result to an OnRequestListener with an offline fallback. Each
 * successful response is cached through PreferencesUtils before it is parsed. On an error, the
 * last cached response is parsed instead whenever one exists.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.StringUtils;

public final class InitRequestListener implements OnHttpRequestListener {
    public final LoginInitModel presenterModel;
    public final OnRequestListener listener;
    public InitRequestListener(LoginInitModel presenterModel, OnRequestListener listener) {
        this.presenterModel = presenterModel;
        this.listener = listener;
    }
    @Override
    public void onResponseError(int code, String msg) {
        LogUtils.i(presenterModel.TAG, "init onResponseError code:" + code + ",msg:" + msg);
        // The error code and message reach loadFailure only when nothing has been cached;
        // otherwise the cached response goes through parseInitResponse as if it had just arrived,
        // and the error itself is only logged.
        String response = PreferencesUtils.getOfflineLoginInit();
        LogUtils.i(presenterModel.TAG, "init onResponseError response:" + response);
        if (StringUtils.isEmpty(response)) {
            if (null != listener) {
                listener.loadFailure(code, msg);
            }
        } else {
            LoginInitModel.parseInitResponse(response, listener);
        }
    }

    @Override
    public void onResponseSuccess(String response) {
        LogUtils.i(presenterModel.TAG, "init onResponseSuccess response:" + response);
        PreferencesUtils.saveOfflineLoginInit(response);
        LoginInitModel.parseInitResponse(response, listener);
    }
}

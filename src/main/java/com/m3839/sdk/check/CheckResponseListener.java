/*
 * Bridges raw HTTP callbacks to CheckModel.handleResponse and adds an offline fallback. Every
 * successful body is saved to preferences before it is parsed. On an HTTP error the last saved
 * body is parsed instead, so after one earlier success the caller still gets a config when the
 * network fails.
 */
package com.m3839.sdk.check;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.StringUtils;

public final class CheckResponseListener implements OnHttpRequestListener {
    public final CheckModel model;
    public final OnRequestListener listener;

    public CheckResponseListener(CheckModel model, OnRequestListener requestListener) {
        this.model = model;
        listener = requestListener;
    }

    @Override
    public void onResponseSuccess(String responseStr) {
        LogUtils.i(model.TAG, "check onResponseSuccess response:" + responseStr);
        // Saved before parsing, so even a body with a non-success code or broken JSON becomes the
        // cached fallback.
        PreferencesUtils.saveOfflineAuxsCheck(responseStr);
        CheckModel.handleResponse(model, responseStr, listener);
    }


    @Override
    public void onResponseError(int responseCode, String errorMsg) {
        LogUtils.i(model.TAG, "check onResponseError code:" + responseCode + ",msg:" + errorMsg);
        //请求失败时使用上次缓存的数据；没有缓存则回调失败。
        String offlineAuxsCheck = PreferencesUtils.getOfflineAuxsCheck();
        if (StringUtils.isEmpty(offlineAuxsCheck)) {
            if (listener != null) {
                listener.loadFailure(responseCode, errorMsg);
            }
        } else {
            // The cached reply goes through the same parsing, so the listener cannot tell it from
            // a live one.
            CheckModel.handleResponse(model, offlineAuxsCheck, listener);
        }
    }


}

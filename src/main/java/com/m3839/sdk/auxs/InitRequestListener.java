/*
 * Receives the HTTP outcome of the config request. It caches each raw reply body and falls back to
 * the cached body when the request fails, so the flow can still run offline.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.StringUtils;

import org.json.JSONException;

/**
 * 请求参数监听
 */
public final class InitRequestListener extends SimpleHttpRequestListener {

    public final InitModel model;
    public final OnRequestListener listener;

    public InitRequestListener(InitModel model, InitPresenterListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResult(String response) throws JSONException {
        // Saved before parsing, so the cached copy is whatever the server last sent, even a reply
        // carrying a failure code.
        PreferencesUtils.saveOfflineAuxsInit(response);
        InitModel.parseInitResponse(model, response, listener);
    }

    /**
     * 离线模式，请求失败，获取本地初始化配置
     */
    @Override
    public void onError(int code, String msg) {
        String offlineUpdate = PreferencesUtils.getOfflineAuxsInit();
        if (!StringUtils.isEmpty(offlineUpdate)) {
            // If the cached body cannot be parsed, the caller gets the original network code and
            // message rather than the parse error.
            try {
                InitModel.parseInitResponse(model, offlineUpdate, listener);
            } catch (Exception e) {
                if (listener != null) {
                    listener.loadFailure(code, msg);
                }
            }
        } else if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}

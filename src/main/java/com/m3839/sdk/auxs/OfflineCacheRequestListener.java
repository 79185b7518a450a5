/*
 * Wraps the check request so that its reply is cached for the current device and reused when the
 * request fails. On success the raw reply and the device id are saved before parsing. On error the
 * cached reply is parsed only if it was saved for the same device, and every other case reports
 * the original error.
 */
package com.m3839.sdk.auxs;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;

import org.json.JSONException;

public final class OfflineCacheRequestListener extends SimpleHttpRequestListener {

    public final ForceSdkModel model;
    public final OnRequestListener callback;

    public OfflineCacheRequestListener(ForceSdkModel model, CheckRequestListener callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        // 请求失败时，同一设备尝试走缓存
        String offlineDevice = PreferencesUtils.getOfflineAuxsActivationDevice();
        String currentDevice = CommonMananger.getInstance().getDevice();
        // A saved device that is null or different fails equals and falls through to loadFailure;
        // for example, a cache written under device A is ignored on device B.
        if (currentDevice.equals(offlineDevice)) {
            String response = PreferencesUtils.getOfflineAuxsActivation();
            LogUtils.i("cache", "response:" + response);
            // An empty cached reply counts as no cache and reports the network error.
            if (!TextUtils.isEmpty(response)) {
                // Any exception from parsing, such as a missing code field, is caught and turned
                // into loadFailure carrying the network error's code and message rather than the
                // parse error.
                try {
                    ForceSdkModel.parseResponse(model, response, callback);
                } catch (Exception ignored) {
                    if (callback != null) {
                        callback.loadFailure(code, msg);
                    }
                }
            } else {
                if (callback != null) {
                    callback.loadFailure(code, msg);
                }
            }
        } else {
            if (callback != null) {
                callback.loadFailure(code, msg);
            }
        }
    }

    /**
     * The reply overwrites the cache before it is parsed, so even a reply that parseResponse
     * rejects becomes the cache, and that JSONException is thrown out of onResult instead of
     * reaching the callback.
     */
    @Override
    public final void onResult(String response) throws JSONException {
        // 保存缓存
        PreferencesUtils.saveOfflineAuxsActivation(response);
        // 获取device
        String device = CommonMananger.getInstance().getDevice();
        // 保存device
        PreferencesUtils.saveOfflineAuxsActivationDevice(device);
        // 解析并回调结果
        ForceSdkModel.parseResponse(model, response, callback);
    }
}

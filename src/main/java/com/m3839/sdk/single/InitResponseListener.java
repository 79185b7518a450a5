/*
 * Handles the HTTP outcome of the login-switch request and stores each raw reply, so a later
 * network error can replay the stored copy.
 */
package com.m3839.sdk.single;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.StringUtils;

import org.json.JSONException;

public final class InitResponseListener extends SimpleHttpRequestListener {

    public InitResponseListener(
            InitModel model,
            OnRequestListener callback
    ) {
        super();

        this.model = model;
        this.callback = callback;
    }

    public final InitModel model;
    public final OnRequestListener callback;

    /**
     * On error, a stored reply is parsed as if it had just come from the server. If nothing is
     * stored, or parsing throws, the original network code and message go to loadFailure.
     */
    @Override
    public void onError(final int code, final String msg) {
        // 尝试使用本地缓存
        String result = PreferencesUtils.getOfflineAntiInit();
        if (!StringUtils.isEmpty(result)) {
            try {
                InitModel.parseResponse(model, result, callback);
            } catch (Exception e) {
                if (callback != null) {
                    callback.loadFailure(code, msg);
                }
            }
        } else if (callback != null){
            callback.loadFailure(code, msg);
        }
    }

    @Override
    public void onResult(String result) throws JSONException {
        // The reply is saved before it is parsed, so a reply with a failing code is stored and
        // replayed too.
        PreferencesUtils.saveOfflineAntiInit(result);
        InitModel.parseResponse(model, result, callback);
    }
}

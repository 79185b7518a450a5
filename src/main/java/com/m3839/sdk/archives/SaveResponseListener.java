/*
 * Save replies carry nothing to decrypt. The success code alone yields loadSuccess(true), and any
 * other code, with its message, goes to onError, which forwards both to the callback when one is
 * set.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * save 的 HTTP 响应回调：
 * - 仅当 JSON code=1000 视为保存成功；
 * - 其余 code 交给 {@link #onError(int, String)} 处理。
 */
public final class SaveResponseListener extends SimpleHttpRequestListener {
    public final OnRequestListener callback;

    public SaveResponseListener(SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(String responseInfo) throws JSONException {
        JSONObject json = new JSONObject(responseInfo);
        // A reply without "code" or "msg" throws JSONException here before either callback path is
        // taken.
        int code = json.getInt("code");
        String msg = json.getString("msg");
        if (code == Constant.HYKB_CODE_SUCCESS) {
            if (callback != null) {
                callback.loadSuccess(true);
            }
        } else {
            onError(code, msg);
        }
    }

    @Override
    public final void onError(int resultCode, String resultInfo) {
        if (callback != null) {
            callback.loadFailure(resultCode, resultInfo);
        }
    }
}

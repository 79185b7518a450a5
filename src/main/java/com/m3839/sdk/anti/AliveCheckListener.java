/*
 * Turns the reply of an alive check into a call on the stored listener. A transport error goes
 * straight to loadFailure with its code and message. A body is parsed as JSON, and its code, msg
 * and result object decide the outcome: code 100 with a result object reports the alive flag as
 * success, and code 5001 reports success with false.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class AliveCheckListener extends SimpleHttpRequestListener {
    public final OnRequestListener listener;

    /**
     * The constructor accepts only CheckUserListener, though the field is typed as the wider
     * OnRequestListener.
     */
    public AliveCheckListener(CheckUserListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onError(int code, String message) {
        listener.loadFailure(code, message);
    }

    @Override
    public final void onResult(String result) throws JSONException {
        JSONObject object = new JSONObject(result);
        // optInt and optString fall back to 0 and an empty string, so a body without these keys
        // reaches loadFailure with code 0.
        int code = object.optInt("code");
        String msg = object.optString("msg");
        JSONObject data = object.optJSONObject("result");

        if (code == 100 && data != null) {
            boolean alive = data.optBoolean("alive");
            listener.loadSuccess(alive);
        } else if (code == 5001) {
            listener.loadSuccess(Boolean.FALSE);
        } else {
            // Any other code, or 100 without a result object, reaches loadFailure.
            listener.loadFailure(code, msg);
        }
    }
}

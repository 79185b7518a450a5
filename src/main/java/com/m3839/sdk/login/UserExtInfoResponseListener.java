/*
 * Parses the age lookup reply for LoginModel.requestUserExtInfo and reports it to the listener.
 * Code 1000 yields a UserExtInfo built from data.age. Any other code, or a transport error, goes
 * to loadFailure with the code and message.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserExtInfoResponseListener implements OnHttpRequestListener {
    public final LoginModel model;
    public final OnRequestListener listener;

    public UserExtInfoResponseListener(LoginModel model, OnRequestListener l) {
        this.model = model;
        this.listener = l;
    }

    @Override
    public void onResponseError(int errCode, String errMsg) {
        if (listener != null)
            listener.loadFailure(errCode, errMsg);
    }

    @Override
    public void onResponseSuccess(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        LogUtils.i(model.TAG, "loadUserExtInfo code:" + code + ":" + msg);

        if (code == 1000) {
            JSONObject dataJson = json.optJSONObject("data");
            // optInt gives 0 when "age" is missing or not a number, so 0 then reaches the view as
            // the age.
            int age = dataJson.optInt("age");
            if (listener != null)
                listener.loadSuccess(new UserExtInfo(age));
        } else if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}

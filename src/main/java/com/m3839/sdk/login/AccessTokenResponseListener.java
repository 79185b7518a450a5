/*
 * Parses the access-token HTTP reply into a GrantResultBean and hands it to the wrapped listener.
 * In LoginModel, that listener is a UserLoginCallback, which copies the token into the pending
 * login result. Transport errors go to loadFailure. A reply that parses goes to loadSuccess
 * whatever its code.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccessTokenResponseListener implements OnHttpRequestListener {
    public final LoginModel model;
    public final OnRequestListener listener;

    public AccessTokenResponseListener(LoginModel model, UserLoginCallback l) {
        this.model = model;
        this.listener = l;
    }

    @Override
    public void onResponseError(int errCode, String errMsg) {
        LogUtils.i(model.TAG, "accessToken onResponseError code:" + errCode + ",msg:" + errMsg);
        if (listener != null) {
            listener.loadFailure(errCode, errMsg);
        }
    }

    @Override
    public void onResponseSuccess(String response) throws JSONException {
        LogUtils.i(model.TAG, "accessToken onResponseSuccess");

        // A body that is not valid JSON throws JSONException out to the HTTP layer, and the
        // listener never hears of it.
        JSONObject jsonObject = new JSONObject(response);
        GrantResultBean accessTokenBean = new GrantResultBean();
        accessTokenBean.setCode(jsonObject.optInt("code"));
        GrantData data = new GrantData();
        accessTokenBean.setData(data);
        // Only code 100 with a "result" object sets the token. Any other code gives a bean whose
        // data has no token set, and the callback decides what to do with it.
        if (accessTokenBean.getCode() == 100) {
            JSONObject dataJson = jsonObject.optJSONObject("result");
            if (dataJson != null) {
                String accessToken = dataJson.optString("access_token");
                data.setAccessToken(accessToken);
            }
        }
        if (listener != null) {
            listener.loadSuccess(accessTokenBean);
        }
    }
}

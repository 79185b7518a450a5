/*
 * Parses the order query response body into a BaseBean holding only its code and message, then
 * forwards it to the callback as a success. A request error is forwarded as a failure instead. The
 * callback may be null, in which case the result is only logged.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayQueryListener extends SimpleHttpRequestListener {

    public final OnRequestListener callback;

    public PayQueryListener(PayQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String response) throws JSONException {
        // Missing fields fall back to optInt's 0 and optString's empty string. Malformed JSON
        // throws JSONException out of onResult before anything is forwarded.
        JSONObject resultJson = new JSONObject(response);
        BaseBean baseBean = new BaseBean();
        baseBean.setCode(resultJson.optInt("code"));
        baseBean.setMsg(resultJson.optString("msg"));
        LogUtils.i("PayOrderModel", "code:" + baseBean.getCode() + ":" + baseBean.getMsg());
        // A null callback drops the result, though the log line above is still written.
        if (null != callback) {
            callback.loadSuccess(baseBean);
        }
    }

    @Override
    public void onError(int errCode, String message) {
        LogUtils.i("PayOrderModel", "paySearch onResponseError code:" + errCode + ",msg:" + message);
        if (null != callback) {
            callback.loadFailure(errCode, message);
        }
    }
}

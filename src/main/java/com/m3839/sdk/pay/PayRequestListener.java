/*
 * Turns the pay submit response into a PayResponse and hands it to the presenter's listener. Every
 * server code is passed on as a success with the code kept. The data object is filled by code:
 * order details for 1000, the maintenance text as message for 2102, pop-up content for 2106, and
 * left empty otherwise. Request errors go to loadFailure with their own code and message.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRequestListener extends SimpleHttpRequestListener {

    public final PaySubmitModel model;
    public final OnRequestListener listener;

    public PayRequestListener(PaySubmitModel model, OnRequestListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResult(String response) throws JSONException {
        JSONObject resultJson = new JSONObject(response);
        // The data object is attached before any parsing, so every code delivers a non-null
        // getData().
        PayResponse baseBean = new PayResponse();
        baseBean.setCode(resultJson.optInt("code"));
        baseBean.setMsg(resultJson.optString("msg"));
        LogUtils.i(model.TAG, "code:" + baseBean.getCode() + ":" + baseBean.getMsg());
        PaySubmitData payData = new PaySubmitData();
        baseBean.setData(payData);
        // optJSONObject gives null when "data" is absent or not an object, and parseOrder then
        // leaves the data object empty.
        JSONObject dataJson = resultJson.optJSONObject("data");

        int codeData = baseBean.getCode();
        if (codeData == 1000) {
            payData.parseOrder(dataJson);
            listener.loadSuccess(baseBean);
            return;
        }

        // The maintenance text from data replaces the top-level message, so callers see it through
        // getMsg().
        if(codeData == 2102) {
            String content = dataJson.optString("maintenanceContent");
            if (null != listener) {
                baseBean.setMsg(content);
                listener.loadSuccess(baseBean);
            }
            return;
        } else if(codeData == 2106) {
            payData.parsePopInfo(dataJson);
            listener.loadSuccess(baseBean);
            return;
        }
        // Codes other than 1000, 2102 and 2106 arrive with only their code and message and an
        // empty data object.
        if (null != listener) {
            listener.loadSuccess(baseBean);
        }
    }

    @Override
    public void onError(int errCode, String message) {
        LogUtils.i(model.TAG, "paySubmit onResponseError code:" + errCode + ",msg:" + message);
        if (null != listener) {
            listener.loadFailure(errCode, message);
        }
    }
}

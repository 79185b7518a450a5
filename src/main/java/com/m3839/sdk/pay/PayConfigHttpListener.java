/*
 * Parses the raw pay-config response into a PayConfigResponse and forwards it to the callback.
 * code and msg are copied first, and a new empty PayConfig is attached as data in every case, so
 * receivers always get a config object even for error codes. Only code 1000 fills the config from
 * data, and 2102 replaces msg with the maintenance text. Transport errors go to loadFailure with
 * their own code.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayConfigHttpListener extends SimpleHttpRequestListener {

    public final OnRequestListener listener;


    public PayConfigHttpListener(PayConfigCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onResult(String response) throws JSONException {
        LogUtils.i("PayConfigModel", "payConfig Success response:" + response);
        JSONObject object = new JSONObject(response);
        PayConfigResponse cr = new PayConfigResponse();
        cr.setCode(object.optInt("code"));
        cr.setMsg(object.optString("msg"));
        LogUtils.i("PayConfigModel", "code:" + cr.getCode() + ":" + cr.getMsg());
        PayConfig config = new PayConfig();
        cr.setData(config);
        JSONObject data = object.optJSONObject("data");
        switch (cr.getCode()) {
            case 1000:
                config.parseConfig(data);
                listener.loadSuccess(cr);
                break;
            case 2102: // 维护期间
                // For 2102 the message the callback shows is this maintenanceContent text from
                // data, not the top-level msg.
                String maintenanceContent = data.optString("maintenanceContent");
                if (listener != null) {
                    cr.setMsg(maintenanceContent);
                    listener.loadSuccess(cr);
                }
                break;
            default:
                if (listener != null) {
                    listener.loadSuccess(cr);
                }
                break;
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        if (listener != null) {
            listener.loadFailure(errorCode, message);
        }
    }
}

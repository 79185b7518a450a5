/*
 * Handles the server-time reply that DlcModel.requestWithTime asks for first, then sends the real
 * signed request. On a code-1000 reply it adds the time to the stored params, signs them with
 * DlcModel.signParams, adds the signature, and GETs path through the model's loader. The second
 * reply's success or error is handed unchanged to the wrapped endpoint listener. Failures in the
 * time step reach that same listener through onResponseError, so the endpoint listener sees one
 * outcome whichever step failed.
 */
package com.m3839.sdk.dlc;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeSyncResponseListener implements OnHttpRequestListener {
    public final DlcModel model;
    public final OnHttpRequestListener listener;
    /**
     * The caller's HashMap itself is stored here, so time and sign are written into the map
     * DlcModel built.
     */
    public final Map params;
    public final String path;

    public TimeSyncResponseListener(DlcModel model, OnHttpRequestListener listener, HashMap params,
                             String path) {
        this.model = model;
        this.listener = listener;
        this.params = params;
        this.path = path;
    }

    @Override
    public final void onResponseError(int code, String errorMsg) {
        LogUtils.i(model.TAG, "getTime onResponseError code:" + code + ",msg:" + errorMsg);
        if (listener != null) {
            // A failed time request means the endpoint request is never sent; the endpoint
            // listener gets this error instead.
            listener.onResponseError(code, errorMsg);
        }
    }

    @Override
    public final void onResponseSuccess(String response) {
        LogUtils.i(model.TAG, "getTime onResponseSuccess response:" + response);
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                listener.onResponseError(-1,
                        CommonMananger.getInstance().getContext().getString(
                                com.m3839.sdk.common.ResourceIds.string.hykb_common_server_exception));
            }
        } else {
            try {
                JSONObject json = new JSONObject(response);
                TimeRespBean bean = new TimeRespBean();
                bean.setCode(json.optInt("code"));
                bean.setMsg(json.optString("msg"));
                LogUtils.i(model.TAG, "code:" + bean.getCode() + ":" + bean.getMsg());
                TimeData data = new TimeData();
                bean.setData(data);
                JSONObject dataJson = json.optJSONObject("data");
                if (bean.getCode() == 1000) {
                    data.parse(dataJson);
                    // time is added before signing so the signature covers it; sign is added
                    // afterwards so it is not part of its own input.
                    params.put("time", data.getTime());
                    String signature = DlcModel.signParams(model, params);
                    params.put("sign", signature);
                    // The inner listener only forwards the reply, leaving parsing of the
                    // endpoint's response to the wrapped listener.
                    model.loader.requestGet(path, params, new OnHttpRequestListener() {
                        @Override
                        public void onResponseError(int code, String errorMsg) {
                            if (TimeSyncResponseListener.this.listener != null) {
                                TimeSyncResponseListener.this.listener.onResponseError(code, errorMsg);
                            }
                        }

                        @Override
                        public void onResponseSuccess(String response) throws JSONException {
                            if (TimeSyncResponseListener.this.listener != null) {
                                TimeSyncResponseListener.this.listener.onResponseSuccess(response);
                            }
                        }
                    });
                } else {
                    // Non-1000 codes are mapped through Constant.getCodeTransformByDLC, and the
                    // endpoint request is not sent.
                    if (listener != null)
                        listener.onResponseError(Constant.getCodeTransformByDLC(bean.getCode()), bean.getMsg());
                }
            } catch (Exception e) {
                // JSON parse errors, a missing data object, and exceptions thrown while signing or
                // starting the request all end here with code -1.
                if (listener != null) listener.onResponseError(-1, e.getMessage());
            }
        }
    }
}

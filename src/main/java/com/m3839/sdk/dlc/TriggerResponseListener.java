/*
 * Turns the reply to the trigger-activation request into a DlcOrderResponse for the
 * OnRequestListener given by DlcModel.triggerActivation. TimeSyncResponseListener delivers that
 * reply after the signed request completes. Only server code 1000 yields loadSuccess, with skuId
 * and status filled in; transport errors, empty bodies, other codes and parse exceptions go to
 * loadFailure, and a null listener drops the result.
 */
package com.m3839.sdk.dlc;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

public final class TriggerResponseListener implements OnHttpRequestListener {
    public final DlcModel model;
    public final OnRequestListener listener;

    public TriggerResponseListener(DlcModel model, OnRequestListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public final void onResponseError(int code, String errorMsg) {
        LogUtils.i(model.TAG, "query onResponseError code:" + code + ",msg:" + errorMsg);
        // Transport errors are forwarded with their original code and message.
        if (listener != null) listener.loadFailure(code, errorMsg);
    }

    @Override
    public final void onResponseSuccess(String response) {
        LogUtils.i(model.TAG, "exchange onResponseSuccess response:" + response);
        // An empty or null body is reported as -1 with the localized server-exception text.
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                listener.loadFailure(-1,
                        CommonMananger.getInstance().getContext().getString(
                                com.m3839.sdk.common.ResourceIds.string.hykb_common_server_exception));
            }
        } else {
            try {
                JSONObject json = new JSONObject(response);
                DlcOrderResponse bean = new DlcOrderResponse();
                bean.setCode(json.optInt("code"));
                bean.setMsg(json.optString("msg"));
                LogUtils.i(model.TAG, "code:" + bean.getCode() + ":" + bean.getMsg());
                DlcSkuInfo data = new DlcSkuInfo();
                bean.setData(data);
                // When "data" is absent or not an object this is null, so fillFromJson throws for
                // code 1000 and the catch reports -1.
                JSONObject dataJson = json.optJSONObject("data");
                if (bean.getCode() == 1000) {
                    data.fillFromJson(dataJson);
                    if (listener != null) listener.loadSuccess(bean);
                } else {
                    // Other server codes are remapped by Constant.getCodeTransformByDLC, keeping
                    // the server's msg.
                    if (listener != null)
                        listener.loadFailure(Constant.getCodeTransformByDLC(bean.getCode()), bean.getMsg());
                }
            } catch (Exception e) {
                if (listener != null) listener.loadFailure(-1, e.getMessage());
            }
        }
    }
}

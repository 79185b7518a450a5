/*
 * Parses the reply of the order-id request, the step before payment. On JSON code 1000, the data
 * object fills a fresh OrderIdData, the type DlcManager.pay reads its cpOrderId from, and the
 * OrderIdRespBean goes to loadSuccess. An empty body or a parse exception becomes code -1. Other
 * server codes go through Constant.getCodeTransformByDLC with the server msg, and transport errors
 * pass through unchanged.
 */
package com.m3839.sdk.dlc;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

/**
 * 获取订单id接口的回调
 */
public final class OrderIdResponseListener implements OnHttpRequestListener {
    public final OnRequestListener listener;
    public final DlcModel repository;

    public OrderIdResponseListener(DlcModel repository, OnRequestListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onResponseSuccess(String response) {
        LogUtils.i(repository.TAG, "getOrderId onResponseSuccess response:" + response);
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                listener.loadFailure(-1, CommonMananger.getInstance().getContext()
                        .getString(com.m3839.sdk.common.ResourceIds.string.hykb_common_server_exception));
            }
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            BaseBean<OrderIdData> baseBean = new OrderIdRespBean();
            baseBean.setCode(jsonObject.optInt("code"));
            baseBean.setMsg(jsonObject.optString("msg"));
            LogUtils.i(repository.TAG, "code:" + baseBean.getCode() + ":" + baseBean.getMsg());

            OrderIdData orderIdData = new OrderIdData();
            baseBean.setData(orderIdData);
            JSONObject dataJson = jsonObject.optJSONObject("data");

            // Codes other than 1000 never read the data object.
            if (baseBean.getCode() == 1000) {
                // If data is missing, parse dereferences null, and the NullPointerException is
                // caught below as a -1 failure. A data object without cpOrderId still succeeds,
                // with an empty order id.
                orderIdData.parse(dataJson);
                if (listener != null) {
                    listener.loadSuccess(baseBean);
                }
                return;
            } else {
                if (listener != null) {
                    listener.loadFailure(Constant.getCodeTransformByDLC(baseBean.getCode()), baseBean.getMsg());
                }
                return;
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.loadFailure(-1, e.getMessage());
            }
        }
    }

    @Override
    public void onResponseError(int code, String msg) {
        // The transport error code is forwarded without the DLC code mapping.
        LogUtils.i(repository.TAG, "getOrderId onResponseError code:" + code + ",msg:" + msg);
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}

/*
 * Parses the reply of the all-sku status request into HykbDLCSkuStatusData, the type
 * DlcManager.onQueryAllSucceed takes. The flow matches the init and order-id listeners: an empty
 * body or an exception becomes -1, code 1000 is success, and other codes are mapped by
 * Constant.getCodeTransformByDLC. The difference is that parsing also receives the first 16
 * characters of the model's key.
 */
package com.m3839.sdk.dlc;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

import org.json.JSONObject;

public final class QueryAllResponseListener implements OnHttpRequestListener {
    public final OnRequestListener listener;
    public final DlcModel repository;

    public QueryAllResponseListener(DlcModel repository, OnRequestListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onResponseSuccess(String response) {
        LogUtils.i(repository.TAG, "queryAll onResponseSuccess response:" + response);
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                listener.loadFailure(-1, CommonMananger.getInstance().getContext()
                        .getString(com.m3839.sdk.common.ResourceIds.string.hykb_common_server_exception));
            }
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // DlcSkuStatusResponse serves as the envelope here, carrying the code, msg and status
            // data.
            BaseBean<HykbDLCSkuStatusData> baseBean = new DlcSkuStatusResponse();
            baseBean.setCode(jsonObject.optInt("code"));
            baseBean.setMsg(jsonObject.optString("msg"));
            LogUtils.i(repository.TAG, "code:" + baseBean.getCode() + ":" + baseBean.getMsg());

            HykbDLCSkuStatusData statusData = new HykbDLCSkuStatusData();
            baseBean.setData(statusData);
            JSONObject dataJson = jsonObject.optJSONObject("data");

            if (baseBean.getCode() == 1000) {
                // substring(0, 16) throws when the key has fewer than 16 characters, and a null
                // key throws as well. Either exception is caught below and reported as -1 with its
                // message.
                statusData.parse(dataJson, repository.getKey().substring(0, 16));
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
        // The transport error code is passed on as given, without the DLC mapping used for server
        // codes.
        LogUtils.i(repository.TAG, "queryAll onResponseError code:" + code + ",msg:" + msg);
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}

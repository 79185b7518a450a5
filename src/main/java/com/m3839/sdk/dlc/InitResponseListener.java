/*
 * Turns the raw HTTP reply of the init request into an OnRequestListener result. An empty body, or
 * any exception while parsing, is reported as code -1 with a message. A JSON code of 1000 is
 * success: the data object is parsed into a fresh HykbDLCInitData, and the whole InitRespBean goes
 * to loadSuccess. Any other code is mapped through Constant.getCodeTransformByDLC and reported
 * with the server's msg. Transport errors pass through with their code unmapped.
 */
package com.m3839.sdk.dlc;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;

import org.json.JSONObject;

public final class InitResponseListener implements OnHttpRequestListener {
    public final OnRequestListener listener;
    public final DlcModel repository;

    public InitResponseListener(DlcModel repository, OnRequestListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onResponseSuccess(String response) {
        LogUtils.i(repository.TAG, "init onResponseSuccess response:" + response);
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                // The message comes from the context that HykbDLC stored in CommonMananger before
                // the request.
                listener.loadFailure(-1, CommonMananger.getInstance().getContext()
                        .getString(com.m3839.sdk.common.ResourceIds.string.hykb_common_server_exception));
            }
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            BaseBean<HykbDLCInitData> baseBean = new InitRespBean();
            // optInt yields 0 for a missing code, which then takes the failure branch. optString
            // gives an empty msg when the field is absent.
            baseBean.setCode(jsonObject.optInt("code"));
            baseBean.setMsg(jsonObject.optString("msg"));
            LogUtils.i(repository.TAG, "code:" + baseBean.getCode() + ":" + baseBean.getMsg());

            HykbDLCInitData initData = new HykbDLCInitData();
            baseBean.setData(initData);
            // optJSONObject returns null when data is absent or is not an object. That value is
            // parsed only on the 1000 branch.
            JSONObject dataJson = jsonObject.optJSONObject("data");

            if (baseBean.getCode() == 1000) {
                initData.parse(dataJson);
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
        LogUtils.i(repository.TAG, "init onResponseError code:" + code + ",msg:" + msg);
        if (listener != null) {
            // The transport code is handed on as given, without the DLC mapping applied to server
            // codes.
            listener.loadFailure(code, msg);
        }
    }
}

/*
 * Adapts the HTTP loader's callbacks for the paid-check request to an OnRequestListener: errors
 * pass through unchanged, and each successful body is decrypted and parsed by
 * PaidModel2.parseResult before being handed on as a ServerResponse.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class PaidRequestListener extends SimpleHttpRequestListener {

    public final OnRequestListener listener;

    public PaidRequestListener(PaidOrderManager.RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int error, String msg) {
        listener.loadFailure(error, msg);// 回调错误信息给上层
    }

    @Override
    public void onResult(String result) {
        // 解析并包装成 ServerResponse 后返回
        ServerResponse response = PaidModel2.parseResult(result);
        listener.loadSuccess(response);
    }
}

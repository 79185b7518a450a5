/*
 * Sends one order's pay result to the server through PayApiHelper.notifyPayResult, with a
 * DefaultHttpRequestListener taking the answer.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.http.listener.DefaultHttpRequestListener;
import com.m3839.sdk.common.interfaces.IBaseModel;

public final class PayReporter implements IBaseModel {
    public final void reportPayResult(String orderId, String resultStatus) {
        PayApiHelper.notifyPayResult(orderId, resultStatus, new DefaultHttpRequestListener());
    }
}

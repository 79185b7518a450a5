/*
 * Forwards a finished pay flow to PayManager.onPayResult. The code and msg are ignored, and data
 * must be a PayResult for the cast to succeed.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.flow.IFlowFinishListener;

/**
 * 支付结果监听器
 */
public final class PayResultListener implements IFlowFinishListener {
    public final PayManager manager;

    public PayResultListener(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFlowFinish(Object data, int code, String msg) {
        PayResult result = (PayResult) data;
        manager.onPayResult(result);
    }
}

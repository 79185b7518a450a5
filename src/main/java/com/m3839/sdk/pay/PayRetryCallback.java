/*
 * Ends the owning PayFlow with the result chosen in the retry dialog, reaching the flow through
 * the PayResultCallback it wraps.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.pay.ui.PayRetryDialog;

public final class PayRetryCallback implements PayRetryDialog.PayRetryActionListener {

    public final PayResultCallback owner;

    public PayRetryCallback(PayResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onRetryResult(PayResult result) {
        // 结束支付流程并返回结果
        owner.flow.finishFlow(result);
    }
}

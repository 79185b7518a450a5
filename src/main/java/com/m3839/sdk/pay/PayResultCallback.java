/*
 * Holds the PayFlow that a result dialog's actions act on; PayRetryCallback reaches the flow
 * through this field.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.pay.ui.PayResultDialog;

public final class PayResultCallback implements PayResultDialog.PayResultActionListener {

    public final PayFlow flow;

    public PayResultCallback(PayFlow flow) {
        this.flow = flow;
    }

}

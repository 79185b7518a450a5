/*
 * Connects the main pay dialog to PayFlow: a pay request goes to the state handler with the chosen
 * channel's pay code, and a finished payment ends the flow.
 */
package com.m3839.sdk.pay;

import android.text.TextUtils;

import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.pay.ui.PayDialog;

public final class PayFlowCallback implements PayDialog.PayDialogListener {

    public final PayFlow flow;

    public PayFlowCallback(PayFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onPayRequest(PayInfo payInfo, ChannelItem channelItem) {
        // 确保用户处于登录状态
        if (TextUtils.isEmpty(SharedDataUtil.getUserState())) return;
        // A tap is ignored when the user state is empty or payInfo is null. When payInfo is set,
        // channelItem must be non-null.
        if (payInfo != null) {
            flow.stateHandler.requestPay(payInfo, channelItem.payCode);
        }
    }

    @Override
    public void onPayFinish(PayResult result) {
        // 支付流程完成，结束整个流程并返回结果
        flow.finishFlow(result);
    }
}

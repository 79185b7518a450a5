package com.m3839.sdk.pay;

public interface PayStageView extends PayMessageView {
    void showPopup(PayLimitData params);
    void startPay(PayLimitData payData);
    void showError(int code, String msg);
}

/*
 * View callbacks for the submit step: start the payment, show a pop-up, or show an error.
 */
package com.m3839.sdk.pay;

public interface PayStageView extends PayMessageView {
    void showPopup(PaySubmitData params);
    void startPay(PaySubmitData payData);
    void showError(int code, String msg);
}

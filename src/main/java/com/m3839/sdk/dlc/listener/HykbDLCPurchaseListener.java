package com.m3839.sdk.dlc.listener;

import com.m3839.sdk.pay.bean.HykbPayInfo;

/**
 * Result of a purchase; the pay info is null when the purchase failed before the payment started.
 */
public interface HykbDLCPurchaseListener {

    void onSucceed(HykbPayInfo payInfo);

    /**
     * Check payInfo for null here before reading its fields.
     */
    void onFailed(HykbPayInfo payInfo, int code, String msg);
}

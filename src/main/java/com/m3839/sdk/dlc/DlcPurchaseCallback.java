package com.m3839.sdk.dlc;

import com.m3839.sdk.pay.bean.HykbPayInfo;

/**
 * Internal callback for purchase results.
 */
public interface DlcPurchaseCallback {

    /**
     * 支付成功
     */
    void onSucceed(HykbPayInfo payInfo);
    /**
     * 购买失败
     */
    void onFailed(HykbPayInfo payInfo, int errorCode, String string);
}

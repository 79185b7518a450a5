/*
 * Stand-in for the QQ wallet open SDK (no QQ app is here): a pay_v2 request, filled from the
 * server's pay params.
 */
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApiV2 extends BaseApi {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
    public String transaction;
    public String qqSign;
    public String qqSignType;
    public String packageName;
    public String callbackScheme;

    public PayApiV2() {
    }

    /** The fields QQ needs to open the order and to answer the app. */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(prepayId) && !TextUtils.isEmpty(nonceStr)
                && !TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(callbackScheme);
    }
}

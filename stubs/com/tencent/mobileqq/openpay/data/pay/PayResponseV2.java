/*
 * Stand-in for the QQ wallet open SDK (no QQ app is here): the answer to a pay_v2 request.
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponseV2 extends BaseResponse {
    /** Names the request this answers (its nonceStr). */
    public String apiMark;
}

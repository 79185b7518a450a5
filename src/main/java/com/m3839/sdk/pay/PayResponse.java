/*
 * Submit response bean whose data is a PaySubmitData, built by PayRequestListener.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.BaseBean;

public final class PayResponse extends BaseBean<PaySubmitData> {
}

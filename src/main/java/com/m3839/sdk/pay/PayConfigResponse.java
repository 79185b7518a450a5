/*
 * Typed response bean whose data slot carries a PayConfig.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.BaseBean;

public final class PayConfigResponse extends BaseBean<PayConfig> {
}

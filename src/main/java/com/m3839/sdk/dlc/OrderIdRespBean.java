/*
 * Response envelope for the order-id request, with OrderIdData as its data.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.bean.BaseBean;

public final class OrderIdRespBean extends BaseBean<OrderIdData> {
}

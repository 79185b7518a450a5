/*
 * Response bean that types the BaseBean payload as DlcSkuInfo and adds no members.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.bean.BaseBean;

public final class DlcOrderResponse extends BaseBean<DlcSkuInfo> {
}

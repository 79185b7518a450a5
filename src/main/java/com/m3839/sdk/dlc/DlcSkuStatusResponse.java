/*
 * Response bean that types the BaseBean payload as HykbDLCSkuStatusData and adds no members.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

public final class DlcSkuStatusResponse extends BaseBean<HykbDLCSkuStatusData> {
}

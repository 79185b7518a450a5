/*
 * Response envelope whose code, msg and data carry a TimeData.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.bean.BaseBean;

public final class TimeRespBean extends BaseBean<TimeData> {
}

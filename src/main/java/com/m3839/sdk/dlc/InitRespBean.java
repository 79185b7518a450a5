package com.m3839.sdk.dlc;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;

/**
 * 初始化接口的返回结果
 */
public final class InitRespBean extends BaseBean<HykbDLCInitData> {
}

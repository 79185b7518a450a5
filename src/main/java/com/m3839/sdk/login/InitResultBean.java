package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.BaseBean;

/**
 * 初始化实体类
 */
public final class InitResultBean extends BaseBean<GameInitInfo> {

}

package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.BaseBean;

/**
 * 授权实体类
 */
public final class GrantResultBean extends BaseBean<GrantData> {

}

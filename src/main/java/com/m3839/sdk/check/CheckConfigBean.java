/*
 * BaseBean typed to carry a CheckConfig; it adds nothing of its own.
 */
package com.m3839.sdk.check;

import com.m3839.sdk.common.bean.BaseBean;

public final class CheckConfigBean extends BaseBean<CheckConfig> {
}

/*
 * Binds BaseBean to AchievementIncrementData as the increment response type, adding no members.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.bean.BaseBean;

public final class AchievementIncrementResponse extends BaseBean<AchievementIncrementData> {
}

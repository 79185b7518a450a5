package com.m3839.sdk.achievement;

import com.m3839.sdk.common.bean.BaseBean;

/**
 * Response wrapper for the init request, carrying the game info.
 */
public final class AchievementStateResponse extends BaseBean<AchievementGameInfo>{
}

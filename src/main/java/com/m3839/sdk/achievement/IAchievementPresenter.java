/*
 * Marker type that AchievementModel uses as its presenter type parameter.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public interface IAchievementPresenter extends IBasePresenter {}

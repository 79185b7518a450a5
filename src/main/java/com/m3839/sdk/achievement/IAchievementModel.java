/*
 * Declares the two requests a model must send; each one reports its result through the callback
 * that is passed in.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.interfaces.IBaseModel;

public interface IAchievementModel extends IBaseModel {
    void initAchievements(AchievementPresenter.InitCallback callback);
    void incrementAchievement(String achievementId, int step, IncrementRequestListener listener);
}

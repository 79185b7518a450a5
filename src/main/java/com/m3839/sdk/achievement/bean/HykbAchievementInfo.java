/*
 * Plain holder for an achievement id and a step count, with public fields plus matching getters
 * and setters. HykbAchievementListener callbacks pass it to report completed or incremented
 * achievements.
 */
package com.m3839.sdk.achievement.bean;

public class HykbAchievementInfo {

    /** 成就id */
    public String achievementId;
    /** 步数 */
    public int    step;

    public String getAchievementId() {
        return achievementId;
    }

    public int getStep() {
        return step;
    }

    public void setAchievementId(String achievementId) {
        this.achievementId = achievementId;
    }

    public void setStep(int step) {
        this.step = step;
    }

}

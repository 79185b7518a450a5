package com.m3839.sdk.login.bean;

/**
 * Holds extended user info.
 */
public class HykbUserExtInfo {
    /**
     * Set once in the constructor; there is no setter.
     */
    private int ageStage;

    /**
     * @param ageStage age group code
     */
    public HykbUserExtInfo(int ageStage) {
        this.ageStage = ageStage;
    }

    public int getAgeStage() {
        return ageStage;
    }
}

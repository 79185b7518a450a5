/*
 * Holds one achievement's id, name, icon, step and state; fields default to empty or zero, and
 * parseFromJson fills all but the id, which setAchievementId sets.
 */
package com.m3839.sdk.achievement;

import org.json.JSONObject;

public final class AchievementProgress {

    public String achievementId = "";
    public String name = "";
    public String icon = "";
    public int currentStep = 0;
    public int state = 0;

    public final void parseFromJson(JSONObject progressObj) {
        if (progressObj == null) return;
        // optInt and optString give 0 and an empty string for missing keys, so partial JSON leaves
        // those fields zero or empty.
        currentStep = progressObj.optInt("currentStep");
        state = progressObj.optInt("state");
        name = progressObj.optString("name");
        icon = progressObj.optString("icon");
    }

    public final String getName() {
        return name;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setAchievementId(String achievementId) {
        this.achievementId = achievementId;
    }
}

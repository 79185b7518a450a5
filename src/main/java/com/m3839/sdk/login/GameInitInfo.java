/*
 * Holds the game details parsed from a game/init response. parseGameInfo fills the name, icon,
 * validity and ejection fields and pushes the optional close texts into CommonMananger, while
 * parseMaintenance keeps only the maintenance text. LoginInitModel picks one of the two by
 * response code, and LoginInitPresenter reads the filled object.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;

import org.json.JSONObject;

/**
 * 游戏初始化信息
 */
public final class GameInitInfo {

    public String gameName;
    public String gameIcon;
    public int validity;
    public int ejection;
    public String maintenanceContent;

    public final String getGameIcon() {
        return gameIcon;
    }

    public final String getGameName() {
        return gameName;
    }

    public final int getValidity() {
        return validity;
    }

    public final int getEjection() {
        return ejection;
    }

    /**
     * 解析游戏初始化信息
     * @param jsonObject jsonObject
     */
    public final void parseGameInfo(JSONObject jsonObject) {
        // optString and optInt yield an empty string and 0 for missing keys, so a sparse data
        // object still parses without error.
        this.gameName = jsonObject.optString("gameName");
        this.gameIcon = jsonObject.optString("gameIcon");
        this.validity = jsonObject.optInt("validity");
        this.ejection = jsonObject.optInt("ejection");
        JSONObject statusJson = jsonObject.optJSONObject("close");
        // Without a close object, the network-bad content and tips already held by CommonMananger
        // are left as they were.
        if (statusJson != null) {
            CommonMananger.getInstance().setNetworkBadContent(statusJson.optString("content"));
            CommonMananger.getInstance().setNetworkBadTips(statusJson.optString("tips"));
        }
    }

    /**
     * 解析维护公告信息
     * @param jsonObject jsonObject
     */
    public final void parseMaintenance(JSONObject jsonObject) {
        jsonObject.optString("maintenanceStartTime");
        jsonObject.optString("maintenanceEndTime");
        this.maintenanceContent = jsonObject.optString("maintenanceContent");
    }
}

/*
 * Turns the anti-addiction response JSON into plain fields and three popup groups: notice popups
 * from pop_config, countdown popups from countdown, and one offline popup. Only notice entries
 * read the switch-account button and the before-start fields; countdown and offline entries leave
 * those at their PopConfig defaults. A missing key becomes 0 through optInt or an empty string
 * through optString.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 防沉迷接口请求 数据类
 */
public final class AntiConfigResponse {
    
    public int idcardStatus;
    
    public String token;
    
    public int interval;

    /**
     * Read from "time_remaining"; there is no getter for it, so callers read the field directly.
     */
    public int timeRemaining;
    
    public ArrayList<PopConfig> countdownConfigs;  // 提醒弹窗
    /**
     * Stays null when the response has no "offline" object, and keeps its earlier value if a later
     * parse finds none.
     */
    public PopConfig offlineConfig;
    public ArrayList<PopConfig> popConfigs;  //通知弹窗

    public AntiConfigResponse() {
    }

    //解析数据
    public final void parseFromJson(JSONObject jsonObject) {
        // A null response leaves every field untouched, so on a fresh instance both lists stay
        // null.
        if (jsonObject == null){
            return;
        }
        // 解析各种数据
        idcardStatus = jsonObject.optInt("idcard_status");
        interval = jsonObject.optInt("interval");
        jsonObject.optInt("playtime");
        timeRemaining= jsonObject.optInt("time_remaining");
        token = jsonObject.optString("token");

        JSONArray popConfigArray = jsonObject.optJSONArray("pop_config");
        // A new list is made on every parse, even when pop_config is missing, so callers get an
        // empty list rather than null or old entries.
        popConfigs = new ArrayList<>();
        if (popConfigArray != null){
            int popConfigLen = popConfigArray.length();

            LogUtils.i("parsePopConfig","1111111111111111 len:" + popConfigLen);
            for (int i = 0; i < popConfigLen; i++) {
                LogUtils.i("parsePopConfig","222");
                JSONObject popConfigJson= popConfigArray.optJSONObject(i);
                PopConfig popConfig = new PopConfig(); // 新建一个弹窗对象

                popConfig.setType(popConfigJson.optInt("type"));
                popConfig.setOnlyFirst(popConfigJson.optInt("only_first"));
                popConfig.setMoment(popConfigJson.optInt("moment"));
                popConfig.setTitle(popConfigJson.optString("title"));
                popConfig.setContent(popConfigJson.optString("content"));
                // tips, link, buttons, final and close_button are handed to PopConfig as raw JSON
                // arrays and objects.
                popConfig.setTips(popConfigJson.optJSONArray("tips"));
                popConfig.setLink(popConfigJson.optJSONObject("link"));
                popConfig.setButtons(popConfigJson.optJSONArray("buttons"));
                popConfig.setFinalButton(popConfigJson.optJSONObject("final"));
                popConfig.setCloseButton(popConfigJson.optJSONObject("close_button"));
                popConfig.setSwitchAccountButton(popConfigJson.optJSONObject("switch_account_button"));

                // Only notice popups carry the countdown-to-start values that AntiDialog shows in
                // its time tip.
                popConfig.setBeforeStart(popConfigJson.optInt("before_start"));
                popConfig.setBeforeStartText(popConfigJson.optString("before_start_text"));
                popConfig.setBeforeStartFormat(popConfigJson.optString("before_start_format"));

                LogUtils.i("parsePopConfig","333");
                popConfigs.add(popConfig);
                LogUtils.i("parsePopConfig","333 size:" + popConfigs.size());
            }
        }
        JSONArray countdownArray = jsonObject.optJSONArray("countdown");
        // Like popConfigs, this is always a new list, empty when countdown is absent.
        countdownConfigs = new ArrayList<>();
        if (countdownArray != null){
            int countdownLen = countdownArray.length();

            for (int i = 0; i < countdownLen; i++) {
                JSONObject countdownJSON = countdownArray.optJSONObject(i);
                PopConfig countdownPopConfig= new PopConfig();    // 新建

                // Countdown entries set the basic fields directly and skip switch_account_button
                // and the before_start fields.
                countdownPopConfig.type = countdownJSON.optInt("type");
                countdownPopConfig.onlyFirst = countdownJSON.optInt("only_first");
                countdownPopConfig.moment = countdownJSON.optInt("moment");
                countdownPopConfig.title = countdownJSON.optString("title");
                countdownPopConfig.content = countdownJSON.optString("content");
                countdownPopConfig.setTips(countdownJSON.optJSONArray("tips"));
                countdownPopConfig.setLink(countdownJSON.optJSONObject("link"));
                countdownPopConfig.setButtons(countdownJSON.optJSONArray("buttons"));
                countdownPopConfig.setFinalButton(countdownJSON.optJSONObject("final"));
                countdownPopConfig.setCloseButton(countdownJSON.optJSONObject("close_button"));

                countdownConfigs.add(countdownPopConfig);
            }
        }

        // The offline popup is a single object, not an array, and it reads the same fields as a
        // countdown entry.
        JSONObject offlineJSON= jsonObject.optJSONObject("offline");

        if (offlineJSON != null){
            offlineConfig= new PopConfig();

            offlineConfig.type = offlineJSON.optInt("type");
            offlineConfig.onlyFirst = offlineJSON.optInt("only_first");
            offlineConfig.moment = offlineJSON.optInt("moment");
            offlineConfig.title = offlineJSON.optString("title");
            offlineConfig.content = offlineJSON.optString("content");
            offlineConfig.setTips(offlineJSON.optJSONArray("tips"));
            offlineConfig.setLink(offlineJSON.optJSONObject("link"));
            offlineConfig.setButtons(offlineJSON.optJSONArray("buttons"));
            offlineConfig.setFinalButton(offlineJSON.optJSONObject("final"));

            offlineConfig.setCloseButton(offlineJSON.optJSONObject("close_button"));
        }
    }

    public final int getInterval() {
        return interval;
    }

    public final ArrayList<PopConfig> getPopConfigs() {
        return popConfigs;
    }

    public final String getToken() {
        return token;
    }

    public final int getIdcardStatus() {
        return idcardStatus;
    }
}

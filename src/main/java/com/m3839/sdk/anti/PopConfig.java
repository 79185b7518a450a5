/*
 * Holds one anti-addiction notice parsed from server JSON: display type, the countdown moment it
 * fires at, texts, tips, a link and buttons. Each setter that takes JSON replaces its field with a
 * new value, so a second call drops the first result rather than appending to it. AntiRuntime
 * compares moment with the remaining seconds and uses moment plus content as its show-once key.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.bean.PopButtonInfo;
import com.m3839.sdk.common.bean.PopLinkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 防沉迷弹窗配置：type 1 弹窗，2 浮窗
 */
public final class PopConfig {
    public int type;
    /**
     * 1 makes AntiRuntime show the notice once per run; any other value lets it fire every time
     * its moment is reached.
     */
    public int onlyFirst;
    /**
     * Remaining seconds of play at which AntiRuntime fires this notice.
     */
    public int moment;
    public String title;
    public String content;
    public int beforeStart;
    public String beforeStartText;
    public String beforeStartFormat;
    public SwitchAccountConfig switchAccountButton;
    public List<PopButtonInfo> buttonList = new ArrayList<>();
    private List<String> tips = new ArrayList<>();
    private PopLinkInfo link;
    private SwitchAccountConfig finalButton;
    private SwitchAccountConfig closeButton;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<String> getTips() {
        return tips;
    }

    public PopLinkInfo getLink() {
        return link;
    }

    public List<PopButtonInfo> getButtons() {
        return buttonList;
    }

    public SwitchAccountConfig getFinalButton() {
        return finalButton;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnlyFirst(int onlyFirst) {
        this.onlyFirst = onlyFirst;
    }

    public void setMoment(int moment) {
        this.moment = moment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBeforeStart(int beforeStart) {
        this.beforeStart = beforeStart;
    }

    public void setBeforeStartText(String beforeStartText) {
        this.beforeStartText = beforeStartText;
    }

    public void setBeforeStartFormat(String beforeStartFormat) {
        this.beforeStartFormat = beforeStartFormat;
    }

    public void setTips(JSONArray array) {
        tips = new ArrayList<>();
        // A null array leaves an empty list, so getTips never returns null.
        for (int i = 0; array != null && i < array.length(); i++) {
            tips.add(array.optString(i));
        }
    }

    public void setLink(JSONObject json) {
        // A null json sets link to null, so getLink can return null.
        link = json == null ? null : new PopLinkInfo(json.optString("name"), json.optString("url"), "");
    }

    public void setButtons(JSONArray array) {
        buttonList = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject button = array.optJSONObject(i);
            // Non-object entries are skipped, e.g. an array holding one object and one number
            // gives one button.
            if (button != null) {
                buttonList.add(new PopButtonInfo(button.optString("name"), button.optString("func")));
            }
        }
    }

    public void setFinalButton(JSONObject json) {
        finalButton = toSwitchConfig(json);
    }

    public void setCloseButton(JSONObject json) {
        closeButton = toSwitchConfig(json);
    }

    public void setSwitchAccountButton(JSONObject json) {
        switchAccountButton = toSwitchConfig(json);
    }

    /**
     * Null gives null; missing keys give enabled false and empty text through the opt defaults.
     */
    private static SwitchAccountConfig toSwitchConfig(JSONObject json) {
        if (json == null) {
            return null;
        }
        SwitchAccountConfig config = new SwitchAccountConfig();
        config.enabled = json.optBoolean("enabled");
        config.text = json.optString("text");
        return config;
    }
}

/*
 * Upgrade prompt settings filled from server JSON by parse; until then the fields keep their
 * defaults. Module links are added as one KbModule per array entry.
 */
package com.m3839.sdk.auxs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 升级信息：updateType <=0 无升级，1 可选升级，2 强制升级（取消即退出游戏）
 */
public final class ForceUpdateInfo {
    public int updateType;
    public String content;
    public String cancelText;
    public String confirmText;
    public String kbLink;
    public String webLink;
    /**
     * Never null: UpdateTipDialog hands it to AppLinkLauncher, which ignores a null list.
     */
    public ArrayList<KbModule> link = new ArrayList<>();

    /**
     * 解析服务器配置；null 时保持默认（无升级）
     */
    public void parse(JSONObject json) {
        // Null returns before any field changes, so updateType stays 0, which means no upgrade.
        if (json == null) return;
        updateType = json.optInt("updateType");
        content = json.optString("content");
        cancelText = json.optString("cancelText");
        confirmText = json.optString("confirmText");
        kbLink = json.optString("kbLink");
        webLink = json.optString("webLink");
        JSONArray modules = json.optJSONArray("kbModule");
        if (modules != null) {
            for (int i = 0; i < modules.length(); i++) {
                JSONObject moduleObject = modules.optJSONObject(i);
                KbModule module = new KbModule();
                // A non-object entry still adds a KbModule with its fields at their defaults, e.g.
                // an array of one object and one number gives two modules.
                if (moduleObject != null) {
                    module.kbLink = moduleObject.optString("kbLink");
                    module.h5Link = moduleObject.optString("h5Link");
                }
                link.add(module);
            }
        }
    }
}

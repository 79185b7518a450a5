/*
 * Holds the policy text and the validity in days taken from the data object of the login-switch
 * reply.
 */
package com.m3839.sdk.single;

import org.json.JSONObject;

public final class PolicyConfig {
    public String content;
    public int validity;

    public PolicyConfig() {
    }

    public PolicyConfig(String content, int validity) {
        this.content = content;
        this.validity = validity;
    }

    public String getContent() {
        return content;
    }

    public int getValidity() {
        return validity;
    }

    /**
     * Null data gives null content and validity 0, which makes checkLoginPolicy skip its cache
     * check. Only contentNet and validity are kept.
     */
    public static PolicyConfig fromJson(JSONObject data) {
        if (null == data) {
            return new PolicyConfig();
        }

        data.optInt("status");
        data.optString("content");
        int validity = data.optInt("validity");
        String netContent = data.optString("contentNet");
        return new PolicyConfig(netContent, validity);
    }
}

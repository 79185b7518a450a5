package com.m3839.sdk.login;

/**
 * Plain holder for an access token and open id; the fields are public and are also exposed through
 * getters and setters.
 */
public final class GrantData {
    public String accessToken;
    public String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}

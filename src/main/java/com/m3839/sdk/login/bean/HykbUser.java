/*
 * Logged-in user bean holding the id, nickname, type and token.
 */
package com.m3839.sdk.login.bean;

/**
 * 快爆用户
 */
public class HykbUser {
    private String userId;
    private String nick;
    private String type;
    private String token;
    /**
     * Not set by the constructor: it stays null until setAccessToken is called, so readers must
     * allow for null.
     */
    private String accessToken;

    public HykbUser(String userId, String nick, String type, String token) {
        this.userId = userId;
        this.nick = nick;
        this.type = type;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

/*
 * Holder for a user's id, icon, nickname, type and token, set once in the constructor and read
 * through getters with no setters; toString prints every field, token included.
 */
package com.m3839.sdk.paid.bean;

/**
 * 用户信息
 */

public class HykbPaidUser {

    private String userId;
    private String userIcon;
    private String nick;
    private String type;
    private String token;

    /**
     * No argument is checked, so any field may be null, and toString then prints the text null for
     * it.
     */
    public HykbPaidUser(String userId, String userIcon, String nick, String type, String token) {
        this.userId = userId;
        this.userIcon = userIcon;
        this.nick = nick;
        this.type = type;
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }


    @Override
    public String toString() {
        return "HykbPaidUser{" +
                "userId='" + userId + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", nick='" + nick + '\'' +
                ", type='" + type + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}

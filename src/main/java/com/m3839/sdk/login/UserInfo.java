/*
 * Account record for the last logged-in user, converted to and from the JSON string that
 * PreferencesUtils returns as the login record. AuthorizeFragment reads it back with fromJson and
 * sends the avatar, id, nick and consumption to the authorization app. Any record without a userId
 * counts as no user.
 */
package com.m3839.sdk.login;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快爆账号实体类, 储存在{@link PreferencesUtils}
 */
public final class UserInfo {

    public String userId;
    public String nick;
    public String type;
    public String token;
    public String avatar;
    public int consumption;  // 累计消费额

    public UserInfo() {
    }

    public UserInfo(String userId, String nick, String type, String token, String avatar, int consumption) {
        this.userId = userId;
        this.nick = nick;
        this.type = type;
        this.token = token;
        this.avatar = avatar;
        this.consumption = consumption;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getConsumption() {
        return consumption;
    }

    public String getNick() {
        return nick;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(userId);
    }

    /**
     * Any exception turns the whole result into an empty string rather than partial JSON; null
     * fields are left out because JSONObject.put with a null value removes the key.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("nick", nick);
            jsonObject.put("type", type);
            jsonObject.put("token", token);
            jsonObject.put("avatar", avatar);
            jsonObject.put("consumption", consumption);
        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Empty input and malformed JSON both yield a blank UserInfo. Missing keys read as empty
     * strings and 0, so a record without userId also reports isEmpty as true.
     */
    public static UserInfo fromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return new UserInfo();
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            String userId = jsonObject.optString("userId");
            String nick = jsonObject.optString("nick");
            String type = jsonObject.optString("type");
            String token = jsonObject.optString("token");
            String avatar = jsonObject.optString("avatar");
            int consumption = jsonObject.optInt("consumption");
            return new UserInfo(userId, nick, type, token, avatar, consumption);
        } catch (JSONException e) {
            return new UserInfo();
        }
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", nick='" + nick + '\'' +
                ", type='" + type + '\'' +
                ", token='" + token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", consumption=" + consumption +
                '}';
    }
}

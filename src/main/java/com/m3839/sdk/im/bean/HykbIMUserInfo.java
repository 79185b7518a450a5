/*
 * User profile bean holding only the id, nickname and avatar URL.
 */
package com.m3839.sdk.im.bean;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * 用户资料
 */
public class HykbIMUserInfo {
    private String userID;
    private String nickName;
    private String faceUrl;

    /**
     * Builds a new bean from the three matching getters of the SDK's full info; every other
     * profile field of the SDK object is dropped.
     */
    public static HykbIMUserInfo clone(V2TIMUserFullInfo fullInfo) {
        HykbIMUserInfo userInfo = new HykbIMUserInfo();
        userInfo.userID = fullInfo.getUserID();
        userInfo.nickName = fullInfo.getNickName();
        userInfo.faceUrl = fullInfo.getFaceUrl();
        return userInfo;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}

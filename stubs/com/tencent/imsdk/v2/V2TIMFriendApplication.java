/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): a friend application, read from
 * its private record "friendApplication" (the SDK's bean copies that field by reflection).
 */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.relationship.FriendApplication;

public class V2TIMFriendApplication {
    public static final int V2TIM_FRIEND_APPLICATION_COME_IN = 1;
    public static final int V2TIM_FRIEND_APPLICATION_SEND_OUT = 2;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;

    private FriendApplication friendApplication = new FriendApplication();

    protected void setFriendApplication(FriendApplication friendApplication) {
        this.friendApplication = friendApplication;
    }

    public String getUserID() {
        return friendApplication.userID;
    }

    public String getNickname() {
        return friendApplication.nickname;
    }

    public String getFaceUrl() {
        return friendApplication.faceUrl;
    }

    public String getAddWording() {
        return friendApplication.addWording;
    }

    public int getType() {
        return friendApplication.type;
    }
}

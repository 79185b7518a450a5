/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): a friend, read from and written to
 * its private record "friendInfo" (copied by reflection).
 */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.relationship.FriendInfo;

import java.util.HashMap;

public class V2TIMFriendInfo {
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    private FriendInfo friendInfo = new FriendInfo();

    protected void setFriendInfo(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public String getUserID() {
        return friendInfo.userID;
    }

    public void setUserID(String userID) {
        friendInfo.userID = userID;
    }

    public String getFriendRemark() {
        return friendInfo.friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        friendInfo.friendRemark = friendRemark;
    }

    public HashMap<String, byte[]> getFriendCustomInfo() {
        return friendInfo.friendCustomInfo;
    }

    public void setFriendCustomInfo(HashMap<String, byte[]> friendCustomInfo) {
        friendInfo.friendCustomInfo = friendCustomInfo;
    }
}

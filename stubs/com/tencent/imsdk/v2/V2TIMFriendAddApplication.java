/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): a request to add a friend.
 */
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    final String userID;
    String addWording;
    int addType = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}

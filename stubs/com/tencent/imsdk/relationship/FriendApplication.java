/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): the record of a friend application
 * that V2TIMFriendApplication wraps (the SDK's beans copy it by reflection).
 */
package com.tencent.imsdk.relationship;

public class FriendApplication {
    /** The other side of the application. */
    public String userID;
    public String nickname;
    public String faceUrl;
    public String addWording;
    public long addTime;
    /** V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN or _SEND_OUT. */
    public int type;
}

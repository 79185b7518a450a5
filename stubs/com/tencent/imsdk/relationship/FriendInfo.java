/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): the record of a friend that
 * V2TIMFriendInfo wraps.
 */
package com.tencent.imsdk.relationship;

import java.util.HashMap;

public class FriendInfo {
    public String userID;
    public String friendRemark;
    public HashMap<String, byte[]> friendCustomInfo = new HashMap<>();
}

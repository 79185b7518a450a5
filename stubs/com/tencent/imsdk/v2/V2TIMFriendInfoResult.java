/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): one friend found by a search.
 */
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    final V2TIMFriendInfo friendInfo;

    V2TIMFriendInfoResult(V2TIMFriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }
}

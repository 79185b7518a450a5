/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): the logged-in user's friend
 * applications, read from the private record "friendApplicationResult" (copied by reflection).
 */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.relationship.FriendApplication;
import com.tencent.imsdk.relationship.FriendApplicationResult;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendApplicationResult {
    private FriendApplicationResult friendApplicationResult = new FriendApplicationResult();

    protected void setFriendApplicationResult(FriendApplicationResult friendApplicationResult) {
        this.friendApplicationResult = friendApplicationResult;
    }

    public List<V2TIMFriendApplication> getFriendApplicationList() {
        List<V2TIMFriendApplication> list = new ArrayList<>();
        for (FriendApplication record : friendApplicationResult.applications) {
            V2TIMFriendApplication application = new V2TIMFriendApplication();
            application.setFriendApplication(record);
            list.add(application);
        }
        return list;
    }
}

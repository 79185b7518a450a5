/*
 * Builds a HykbIMFriendApplicationResult from an SDK V2TIMFriendApplicationResult by copying its
 * private friendApplicationResult field through reflection. It then exposes the result's
 * application list converted to the Hykb wrapper type.
 */
package com.m3839.sdk.im.bean;

import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.im.FriendApplicationConverter;
import com.tencent.imsdk.relationship.FriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;

import java.lang.reflect.Field;
import java.util.List;

public class HykbIMFriendApplicationResult extends V2TIMFriendApplicationResult {
    public static HykbIMFriendApplicationResult clone(V2TIMFriendApplicationResult application) {
        HykbIMFriendApplicationResult friendApplicationResult = new HykbIMFriendApplicationResult();
        try {
            // A null argument, or a subclass whose own class lacks the field, throws inside the
            // try, so the caller gets an unfilled result and only a log line.
            Field field = application.getClass().getDeclaredField("friendApplicationResult");
            field.setAccessible(true);
            friendApplicationResult.setFriendApplicationResult((FriendApplicationResult) field.get(application));
        } catch (Exception e) {
            LogUtils.e("HykbIMFriendApplicationResult","e = "+e.getMessage());
        }
        return friendApplicationResult;
    }

    public List<HykbIMFriendApplication> getHykbIMFriendApplicationList() {
        // The list comes from the inner result copied in clone and is converted by
        // FriendApplicationConverter.toHykbList.
        return FriendApplicationConverter.toHykbList(getFriendApplicationList());
    }
}

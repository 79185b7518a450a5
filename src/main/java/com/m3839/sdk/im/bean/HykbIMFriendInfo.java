/*
 * Fills this V2TIMFriendInfo subclass from another one: the user ID, custom info and remark
 * through public setters, then the private friendInfo field through reflection.
 */
package com.m3839.sdk.im.bean;

import com.m3839.sdk.common.util.LogUtils;
import com.tencent.imsdk.relationship.FriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfo;

import java.lang.reflect.Field;

public class HykbIMFriendInfo extends V2TIMFriendInfo {
    /**
     * Changes and returns this object itself. A null argument throws at the first getter, outside
     * the try; a reflection failure runs after the three setters and is only logged.
     */
    public HykbIMFriendInfo clone(V2TIMFriendInfo friendInfo) {
        setUserID(friendInfo.getUserID());
        setFriendCustomInfo(friendInfo.getFriendCustomInfo());
        setFriendRemark(friendInfo.getFriendRemark());
        try {
            Field field = friendInfo.getClass().getDeclaredField("friendInfo");
            field.setAccessible(true);
            setFriendInfo((FriendInfo) field.get(friendInfo));
        } catch (Exception e) {
            LogUtils.e("HykbIMFriendInfo","e = "+e.getMessage());
        }
        return this;
    }
}

/*
 * Wraps an SDK V2TIMFriendApplication in this subclass by copying its private friendApplication
 * field through reflection, so it can be passed where HykbIMFriendApplication is required.
 */
package com.m3839.sdk.im.bean;

import com.m3839.sdk.common.util.LogUtils;
import com.tencent.imsdk.relationship.FriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;

import java.lang.reflect.Field;

public class HykbIMFriendApplication extends V2TIMFriendApplication {
    public static HykbIMFriendApplication clone(V2TIMFriendApplication application) {
        HykbIMFriendApplication friendApplication = new HykbIMFriendApplication();
        try {
            // getDeclaredField searches only the runtime class's own fields, so a subclass
            // instance or a null argument fails here; the error is logged and an empty wrapper is
            // returned.
            Field field = application.getClass().getDeclaredField("friendApplication");
            field.setAccessible(true);
            friendApplication.setFriendApplication((FriendApplication) field.get(application));
        } catch (Exception e) {
            LogUtils.e("HykbIMFriendApplication","e = "+e.getMessage());
        }
        return friendApplication;
    }

    public V2TIMFriendApplication getV2TIMFriendApplication(){
        return this;
    }
}

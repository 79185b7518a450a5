/*
 * Copies each IM friend application into a HykbIMFriendApplication, keeping the input order.
 */
package com.m3839.sdk.im;

import com.m3839.sdk.im.bean.HykbIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请转换
 */
public final class FriendApplicationConverter {

    public static List<HykbIMFriendApplication> toHykbList(List<V2TIMFriendApplication> applications) {
        List<HykbIMFriendApplication> list = new ArrayList<>();
        // An empty input gives an empty list; each element is cloned on its own.
        for (V2TIMFriendApplication application : applications) {
            list.add(HykbIMFriendApplication.clone(application));
        }
        return list;
    }
}

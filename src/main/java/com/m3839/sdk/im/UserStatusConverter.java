/*
 * Maps the IM SDK's user status list onto HykbIMUserStatus beans, one bean per entry and in the
 * same order; an empty list gives an empty list.
 */
package com.m3839.sdk.im;

import com.m3839.sdk.im.bean.HykbIMUserStatus;
import com.tencent.imsdk.v2.V2TIMUserStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户状态转换
 */
public final class UserStatusConverter {

    public static List<HykbIMUserStatus> toUserStatusList(List<V2TIMUserStatus> statuses) {
        List<HykbIMUserStatus> list = new ArrayList<>();
        for (V2TIMUserStatus status : statuses) {
            // Copies the id, status type, custom status and device list as they are, with no
            // conversion of the status type.
            list.add(new HykbIMUserStatus(status.getUserID(), status.getStatusType(), status.getCustomStatus(), status.getOnlineDevices()));
        }
        return list;
    }
}

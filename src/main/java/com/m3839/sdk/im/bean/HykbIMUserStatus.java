/*
 * Immutable user status bean that mirrors the IM SDK's status: user id, status type, custom status
 * text and the user's online devices.
 */
package com.m3839.sdk.im.bean;

import java.util.List;

/**
 * 用户在线状态; built by the caller for setUserStatus, where only the custom status is used.
 */
public class HykbIMUserStatus {
    /**
     * Status type codes: 0 unknown, 1 online, 2 offline, 3 not logged in.
     */
    public static final int V2TIM_USER_STATUS_UNKNOWN = 0;
    public static final int V2TIM_USER_STATUS_ONLINE = 1;
    public static final int V2TIM_USER_STATUS_OFFLINE = 2;
    public static final int V2TIM_USER_STATUS_UNLOGINED = 3;

    private final String userID;
    private final int statusType;
    private final String customStatus;
    /**
     * The device list is stored by reference, as passed in.
     */
    private final List<String> onlineDevices;

    public HykbIMUserStatus(String userID, int statusType, String customStatus, List<String> onlineDevices) {
        this.userID = userID;
        this.statusType = statusType;
        this.customStatus = customStatus;
        this.onlineDevices = onlineDevices;
    }

    public String getUserID() {
        return userID;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getCustomStatus() {
        return customStatus;
    }

    public List<String> getOnlineDevices() {
        return onlineDevices;
    }
}

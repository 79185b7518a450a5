/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): a user's online status and custom
 * status text.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain holder of one user's status whose fields are package-private; only the custom status
 * text has a public setter.
 */
public class V2TIMUserStatus {
    public static final int V2TIM_USER_STATUS_ONLINE = 1;
    public static final int V2TIM_USER_STATUS_OFFLINE = 2;
    public static final int V2TIM_USER_STATUS_UNLOGINED = 3;

    String userID;
    int statusType;
    String customStatus;
    List<String> onlineDevices = new ArrayList<>();

    public String getUserID() {
        return userID;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getCustomStatus() {
        return customStatus;
    }

    public void setCustomStatus(String customStatus) {
        this.customStatus = customStatus;
    }

    public List<String> getOnlineDevices() {
        return onlineDevices;
    }

    @Override
    public String toString() {
        return "V2TIMUserStatus{userID='" + userID + "', statusType=" + statusType + ", customStatus='" + customStatus
                + "', onlineDevices=" + onlineDevices + "}";
    }
}

/*
 * Receives changes to the friend application list and the friend list; additions carry full beans,
 * deletions carry only user ids.
 */
package com.m3839.sdk.im.listener;

import com.m3839.sdk.im.bean.HykbIMFriendApplication;
import com.m3839.sdk.im.bean.HykbIMFriendInfo;

import java.util.List;

/**
 * 好友申请和好友列表变化监听
 */
public interface HykbIMFriendShipListener {
    void onFriendApplicationListAdded(List<HykbIMFriendApplication> applicationList);

    void onFriendApplicationListDeleted(List<String> userIDList);

    void onFriendListAdded(List<HykbIMFriendInfo> users);

    void onFriendListDeleted(List<String> userIDList);
}

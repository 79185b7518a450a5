package com.m3839.sdk.im.unity.listener;

import com.m3839.sdk.im.bean.HykbIMFriendInfo;
import com.m3839.sdk.im.listener.HykbIMValueListener;

import java.util.List;

/**
 * Unity AndroidJavaProxy listener for HykbUnityIM.
 */
public interface UnityIMFriendListListener extends HykbIMValueListener<List<HykbIMFriendInfo>> {
}

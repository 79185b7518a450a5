package com.m3839.sdk.im.unity.listener;

import com.m3839.sdk.im.bean.HykbIMFriendApplicationResult;
import com.m3839.sdk.im.listener.HykbIMValueListener;

/**
 * Unity AndroidJavaProxy listener for HykbUnityIM.
 */
public interface UnityIMFriendApplicationResultListener extends HykbIMValueListener<HykbIMFriendApplicationResult> {
}

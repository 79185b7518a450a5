package com.m3839.sdk.im.unity.listener;

import com.m3839.sdk.im.bean.HykbIMUserInfo;
import com.m3839.sdk.im.listener.HykbIMValueListener;

/**
 * Unity AndroidJavaProxy listener for HykbUnityIM.
 */
public interface UnityIMUserListener extends HykbIMValueListener<HykbIMUserInfo> {
}

package com.m3839.sdk.im.unity.listener;

import com.m3839.sdk.im.bean.HykbIMFriendOperationResult;
import com.m3839.sdk.im.listener.HykbIMValueListener;

/**
 * Unity AndroidJavaProxy listener for HykbUnityIM.
 */
public interface UnityIMFriendOperationResultListener extends HykbIMValueListener<HykbIMFriendOperationResult> {
}

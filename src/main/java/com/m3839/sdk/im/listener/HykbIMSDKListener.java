/*
 * Receives IM login state events that end the current session.
 */
package com.m3839.sdk.im.listener;

/**
 * IM登录状态监听: 被踢下线, userSig过期
 */
public interface HykbIMSDKListener {
    void onKickedOffline();

    void onUserSigExpired();
}

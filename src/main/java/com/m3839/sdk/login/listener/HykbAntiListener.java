/*
 * Receives anti-addiction events as a code and a message.
 */
package com.m3839.sdk.login.listener;

/**
 * 防沉迷事件回调（关闭弹窗、退出游戏）
 */
public interface HykbAntiListener {

    void onAnti(int code, String msg);
}

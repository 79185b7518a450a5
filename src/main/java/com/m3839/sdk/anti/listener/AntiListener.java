/*
 * Callback interface with three no-argument methods: account switch, dialog close and game exit.
 */
package com.m3839.sdk.anti.listener;

/**
 * 防沉迷回调：切换账号、关闭弹窗、退出游戏
 */
public interface AntiListener {
    void onAntiSwitchLoginListener();

    void onAntiCloseDialogListener();

    void onAntiExitGameListener();
}

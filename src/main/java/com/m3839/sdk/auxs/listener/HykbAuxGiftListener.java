/*
 * Gets the code, message and gift name once a gift code has been redeemed.
 */
package com.m3839.sdk.auxs.listener;

/**
 * 礼包码兑换结果回调：100 成功，giftName 为礼包名称
 */
public interface HykbAuxGiftListener {
    void onResult(int code, String msg, String giftName);
}

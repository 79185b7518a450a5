/*
 * Success gives the redeemed gift's name, and failure gives a code and message.
 */
package com.m3839.sdk.auxs.listener;

/**
 * 礼包码兑换结果回调（V2版本）
 */
public interface HykbV2AuxGiftListener {
    void onSucceed(String giftName);

    void onFailed(int code, String msg);
}

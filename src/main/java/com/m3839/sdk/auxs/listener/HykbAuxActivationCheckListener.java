/*
 * Reports, as one boolean, whether this device has already been activated.
 */
package com.m3839.sdk.auxs.listener;

/**
 * 设备激活状态回调
 */
public interface HykbAuxActivationCheckListener {
    void onActivationCheck(boolean hasActivation);
}

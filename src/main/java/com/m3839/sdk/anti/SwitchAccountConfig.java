/*
 * Plain holder for a button's enabled flag and label, filled by PopConfig.
 */
package com.m3839.sdk.anti;

/**
 * 切换账号按钮配置 (switch_account_button)
 */
public final class SwitchAccountConfig {
    public boolean enabled;
    public String text;
}

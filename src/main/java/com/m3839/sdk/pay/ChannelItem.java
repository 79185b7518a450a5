/*
 * One pay channel row: icon drawable name, title, pay code and a checked flag that starts false.
 */
package com.m3839.sdk.pay;

public final class ChannelItem {
    public String iconName;
    public String payCode;
    public String title;
    public boolean selected;

    public ChannelItem(String iconName, String title, String payCode) {
        this.iconName = iconName;
        this.title = title;
        this.payCode = payCode;
        selected = false;
    }
}

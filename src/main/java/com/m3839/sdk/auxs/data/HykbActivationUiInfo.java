/*
 * Immutable holder for the activation dialog's title, link, kbLink, link title and link status,
 * set once by the constructor and read only through getters.
 */
package com.m3839.sdk.auxs.data;

/**
 * 激活码弹窗显示的UI信息，供游戏自定义弹窗使用
 */
public class HykbActivationUiInfo {
    private final String title;
    private final String link;
    private final String kbLink;
    private final String linkTitle;
    private final int linkStatus;

    /**
     * Arguments are not checked, so null strings come back unchanged from the getters.
     */
    public HykbActivationUiInfo(String title, String link, String kbLink, String linkTitle, int linkStatus) {
        this.title = title;
        this.link = link;
        this.kbLink = kbLink;
        this.linkTitle = linkTitle;
        this.linkStatus = linkStatus;
    }

    public String getActivationTitle() {
        return title;
    }

    public String getActivationLink() {
        return link;
    }

    public String getActivationKbLink() {
        return kbLink;
    }

    public String getActivationLinkTitle() {
        return linkTitle;
    }

    /**
     * 1 显示获取链接
     */
    public int getActivationLinkStatus() {
        return linkStatus;
    }
}

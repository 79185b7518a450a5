/*
 * Immutable holder for the gift dialog's title, link, kbLink, link title and link status; it
 * matches the activation info class field for field.
 */
package com.m3839.sdk.auxs.data;

/**
 * 礼包码弹窗显示的UI信息，供游戏自定义弹窗使用
 */
public class HykbGiftUiInfo {
    private final String title;
    private final String link;
    private final String kbLink;
    private final String linkTitle;
    private final int linkStatus;

    /**
     * Values are stored unchecked: null strings come back unchanged, and the status is kept even
     * when it is not 1.
     */
    public HykbGiftUiInfo(String title, String link, String kbLink, String linkTitle, int linkStatus) {
        this.title = title;
        this.link = link;
        this.kbLink = kbLink;
        this.linkTitle = linkTitle;
        this.linkStatus = linkStatus;
    }

    public String getGiftTitle() {
        return title;
    }

    public String getGiftLink() {
        return link;
    }

    public String getGiftKbLink() {
        return kbLink;
    }

    public String getGiftLinkTitle() {
        return linkTitle;
    }

    /**
     * 1 显示获取链接
     */
    public int getGiftLinkStatus() {
        return linkStatus;
    }
}

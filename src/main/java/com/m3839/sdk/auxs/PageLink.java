/*
 * Holds the two links for one page of the page-turn reply; both are empty strings when the reply
 * omits them, since they are read with optString.
 */
package com.m3839.sdk.auxs;

/**
 *页面跳转参数判定信息
 */
public final class PageLink {

    public String kbLink;
    public String h5Link;

    public PageLink(String kbLink, String h5Link){
        this.kbLink = kbLink;
        this.h5Link = h5Link;
    }

    public String getH5Link() {
        return h5Link;
    }

    public String getKbLink() {
        return kbLink;
    }
}

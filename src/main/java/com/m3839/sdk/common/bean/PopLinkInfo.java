/*
 * A popup link's name and URL, both read-only after construction, plus an extra string kept from
 * the constructor.
 */
package com.m3839.sdk.common.bean;

public class PopLinkInfo {
    private String name;
    private String url;
    private String extra;

    public PopLinkInfo(String name, String url, String extra) {
        this.name = name;
        this.url = url;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

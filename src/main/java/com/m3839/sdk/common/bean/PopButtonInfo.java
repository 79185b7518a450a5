/*
 * A popup button's display name and its func string, the latter read through getFunc.
 */
package com.m3839.sdk.common.bean;

public class PopButtonInfo {
    public String name;
    private String func;

    public PopButtonInfo(String name, String func) {
        this.name = name;
        this.func = func;
    }

    public String getFunc() {
        return func;
    }
}

/*
 * Holds the age returned by the user info lookup.
 */
package com.m3839.sdk.login;

public final class UserExtInfo {
    public int age;

    public UserExtInfo(int age) {
        this.age = age;
    }
}

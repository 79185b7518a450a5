/*
 * Lists the two environment kinds, PAY and SINGLE.
 */
package com.m3839.sdk.common.enumerate;

public enum AntiEnvEnum {
    PAY,
    SINGLE
}

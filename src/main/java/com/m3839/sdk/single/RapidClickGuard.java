/*
 * Reports whether the previous call came less than 800 ms ago. Every call, rapid or not, resets
 * the timer.
 */
package com.m3839.sdk.single;

/**
 * 节流工具
 */
public final class RapidClickGuard {

    public static long lastCallTime = 0;

    public static synchronized boolean isRapidClick() {
        long now = System.currentTimeMillis();
        boolean rapidClick = (now - lastCallTime) < 800;
        lastCallTime = now;
        return rapidClick;
    }

}

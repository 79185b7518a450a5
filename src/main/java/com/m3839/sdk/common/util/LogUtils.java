package com.m3839.sdk.common.util;

import android.util.Log;

/**
 * android.util.Log behind one switch, off until setLog/setDebug turns it on.
 */
public class LogUtils {
    private static boolean isShowLog = false;

    public static void setLog(boolean isShow) {
        isShowLog = isShow;
    }

    /**
     * Same switch as setLog, so whichever is called last wins.
     */
    public static void setDebug(boolean isDebug) {
        isShowLog = isDebug;
    }

    public static void i(String tag, String msg) {
        if (isShowLog) {
            // valueOf turns a null message into "null" instead of failing.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isShowLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Logs go to logcat only, no log file is written, so there is nothing old to remove.
     */
    public static void clearExpired() {
    }
}

/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): the init settings: the lowest log
 * level passed on and who receives the log lines.
 */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    /** 3 debug, 4 info, 5 warning, 6 error. */
    int logLevel = 4;
    V2TIMLogListener logListener;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void setLogListener(V2TIMLogListener listener) {
        logListener = listener;
    }
}

/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): receives the SDK's log lines.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMLogListener {
    public void onLog(int logLevel, String logContent) {
    }
}

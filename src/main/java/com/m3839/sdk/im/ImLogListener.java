/*
 * Forwards IM SDK log lines to LogUtils under the tag TIMSdk: errors from level 6 up, info below
 * that. They show only when LogUtils logging is switched on.
 */
package com.m3839.sdk.im;

import com.m3839.sdk.common.util.LogUtils;
import com.tencent.imsdk.v2.V2TIMLogListener;

/**
 * IM sdk日志输出
 */
public final class ImLogListener extends V2TIMLogListener {
    @Override
    public void onLog(int logLevel, String logContent) {
        // 6 is the IM SDK's error level.
        if (logLevel >= 6) {
            LogUtils.e("TIMSdk", logContent);
        } else {
            LogUtils.i("TIMSdk", logContent);
        }
    }
}

/*
 * Game callback for a v1 read: one bean, or a failure code and message.
 */
package com.m3839.sdk.archives.listener;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;

/**
 * 读取存档回调（v1）。
 */
public interface HykbReadArchivesListener {
    void onSuccess(GameArchivesDataBean bean);

    void onFailed(int code, String message);
}

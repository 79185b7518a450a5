/*
 * Game callback for a v1 save: no data on success, or a code and message.
 */
package com.m3839.sdk.archives.listener;

/**
 * 保存存档回调（v1）。
 */
public interface HykbSaveArchivesListener {
    void onSuccess();

    void onFailed(int code, String message);
}

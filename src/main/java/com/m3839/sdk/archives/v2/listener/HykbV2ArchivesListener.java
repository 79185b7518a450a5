/*
 * Receives the archive object after a v2 save or read, or a failure code and message.
 */
package com.m3839.sdk.archives.v2.listener;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;

/**
 * 云存档 V2 单条存取回调。
 */
public interface HykbV2ArchivesListener {
    void onSuccess(HykbV2GameArchives archives);

    void onFailed(int code, String message);
}

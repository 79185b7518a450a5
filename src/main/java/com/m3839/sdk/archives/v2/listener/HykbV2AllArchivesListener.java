/*
 * Receives the v2 query-all result as a list of archive objects, or a failure code and message.
 */
package com.m3839.sdk.archives.v2.listener;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;

import java.util.List;

/**
 * 云存档 V2 全部存档查询回调。
 */
public interface HykbV2AllArchivesListener {
    void onSuccess(List<HykbV2GameArchives> archives);

    void onFailed(int code, String message);
}

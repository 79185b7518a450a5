package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 存档文件下载结果（File）。
 */
public interface ArchiveDownloadListener extends OnRequestListener {
}

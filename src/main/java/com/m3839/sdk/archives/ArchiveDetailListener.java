package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 云端单条存档读取结果（ArchiveInfo）。
 */
public interface ArchiveDetailListener extends OnRequestListener {
}

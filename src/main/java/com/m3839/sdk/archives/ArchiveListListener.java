package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 云端存档列表结果（List&lt;ArchiveInfo&gt;）。
 */
public interface ArchiveListListener extends OnRequestListener {
}

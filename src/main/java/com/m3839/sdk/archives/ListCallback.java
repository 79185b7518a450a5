package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * v1 列表结果（ArrayList&lt;GameArchivesDataBean&gt;）。
 */
public interface ListCallback extends OnRequestListener {
}

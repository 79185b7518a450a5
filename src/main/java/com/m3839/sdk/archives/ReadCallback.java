package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * v1 读取结果（GameArchivesDataBean）。
 */
public interface ReadCallback extends OnRequestListener {
}

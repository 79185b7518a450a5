package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * v1 保存结果（Boolean）。
 */
public interface SaveCallback extends OnRequestListener {
}

/*
 * Game callback for a v1 load: the bean list on success, or a code and message.
 */
package com.m3839.sdk.archives.listener;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;

import java.util.List;

/**
 * 获取全部存档回调（v1）。
 */
public interface HykbLoadArchivesListener {
    void onSuccess(List<GameArchivesDataBean> list);

    void onFailed(int code, String message);
}

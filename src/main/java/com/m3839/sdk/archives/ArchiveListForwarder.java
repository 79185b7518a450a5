/*
 * Adapts the archive-list result for a generic request listener. The success payload is cast to a
 * list of ArchiveInfo, and both outcomes are dropped when no listener was given.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.List;

public final class ArchiveListForwarder implements ArchiveListListener {

    public final OnRequestListener callback;

    public ArchiveListForwarder(OnRequestListener callback) {
        this.callback = callback;
    }

    @Override
    public void loadFailure(int code, String errorMsg) {
        if (callback != null) {
            callback.loadFailure(code, errorMsg);
        }
    }

    @Override
    public void loadSuccess(Object objInfo) {
        List<ArchiveInfo> archives = (List<ArchiveInfo>) objInfo;
        if (callback != null) {
            callback.loadSuccess(archives);
        }
    }
}

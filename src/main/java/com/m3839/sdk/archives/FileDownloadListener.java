/*
 * Adapts file-processing callbacks to an ArchiveDownloadListener. Failures pass through unchanged,
 * and a success result is cast to File. A null listener receives nothing.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.file.OnFileProcessListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.io.File;

public final class FileDownloadListener implements OnFileProcessListener {
    public final OnRequestListener listener;

    public FileDownloadListener(ArchiveDownloadListener listener) {
        this.listener = listener;
    }
    @Override
    public void onFailure(int code, String errMsg) {
        if (listener != null) {
            listener.loadFailure(code, errMsg);
        }
    }
    @Override
    public void onSuccess(Object t) {
        if (listener != null) {
            // The success object must be a File; any other type throws ClassCastException here.
            listener.loadSuccess((File) t);
        }
    }
}

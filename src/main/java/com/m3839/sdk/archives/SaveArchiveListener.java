/*
 * Handles the reply to a save while the archive's write lock is held. On failure it reports the
 * error to callback. On success it compares the returned archive's key with the local archiveKey:
 * a match reports success, and a mismatch uploads the local archive file through ArchiveUploadApi
 * with an UploadArchiveListener. Each branch either unlocks in a finally block or hands the lock
 * to UploadArchiveListener, which reads lock, callback and archives from this object.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.common.StringBuilderHelper;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SaveArchiveListener implements OnRequestListener {
    public final ArchiveFileManager manager;
    public final String archiveKey;
    public final OnRequestListener callback;
    /**
     * Built from a ReentrantReadWriteLock write lock, which is owned by the thread that locked it.
     * The unlock calls here must therefore run on that thread.
     */
    public final Lock lock;
    public final HykbV2GameArchives archives;
    public final ArchiveUploadApi uploader;

    public SaveArchiveListener(
            ArchiveFileManager manager,
            String archiveKey,
            OnRequestListener callback,
            ReentrantReadWriteLock.WriteLock lock,
            HykbV2GameArchives archives,
            ArchiveUploadApi uploader
    ) {
        this.manager = manager;
        this.archiveKey = archiveKey;
        this.callback = callback;
        this.lock = lock;
        this.archives = archives;
        this.uploader = uploader;
    }

    @Override
    public void loadFailure(int code, String msg) {
        try {
            LogUtils.i("f", "saveArchiveData loadFailure code:" + code + ", msg:" + msg);
            if (callback != null) {
                callback.loadFailure(code, msg);
            }
        } catch (Exception e) {
            String logMsg = "saveArchiveData loadFailure: e" + e.getMessage();
            LogUtils.e("f", logMsg);
        } finally {
            // The finally block releases the lock even when callback throws. Such exceptions are
            // logged and not rethrown.
            lock.unlock();
            StringBuilder logBuilder = StringBuilderHelper.newStringBuilder("release writeLock for archive: ");
            ArchiveLogUtil.logArchiveId(archives, logBuilder, "f");
        }
    }

    @Override
    public void loadSuccess(Object o) {
        ArchiveInfo archiveInfo = (ArchiveInfo) o;
        String logMsg = "saveArchiveData loadSuccess: " + archiveInfo.getName() + " current thread: " + Thread.currentThread().getId();
        LogUtils.i("f", logMsg);
        // archiveKey must not be null. A reply whose key is null counts as a mismatch and triggers
        // an upload.
        if (this.archiveKey.equals(archiveInfo.getKey())) {
            try {
                if (callback != null) {
                    callback.loadSuccess(archiveInfo);
                }
            } catch (Exception e) {
                String errMsg = "saveArchiveData loadSuccess: e" + e.getMessage();
                LogUtils.i("f", errMsg);
            } finally {
                lock.unlock();
                StringBuilder logBuilder = StringBuilderHelper.newStringBuilder("release writeLock for archive: ");
                ArchiveLogUtil.logArchiveId(archives, logBuilder, "f");
            }
        } else {
            // the server copy differs, so upload the local file; the upload listener releases the lock
            String filePath = manager.resolveFilePath(archives, archiveKey);
            uploader.uploadByFile(
                    archives.getArchivesId(),
                    archives.getArchivesTitle(),
                    filePath,
                    new UploadArchiveListener(this, archiveInfo)
            );
        }
    }
}

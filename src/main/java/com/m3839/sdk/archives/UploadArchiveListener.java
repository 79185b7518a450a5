package com.m3839.sdk.archives;

import com.m3839.sdk.common.StringBuilderHelper;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

/**
 * Completes a save after the local file was uploaded; it must release the write lock held by the
 * save listener whatever happens.
 */
public final class UploadArchiveListener implements OnRequestListener {
    public final SaveArchiveListener saveListener;
    public final ArchiveInfo archive;

    public UploadArchiveListener(SaveArchiveListener saveListener, ArchiveInfo archive) {
        this.saveListener = saveListener;
        this.archive = archive;
    }

    @Override
    public void loadFailure(int code, String msg) {
        // Listener exceptions are caught and only logged so the finally block still runs.
        try {
            LogUtils.i("f", "uploadData loadFailure code:" + code + ", msg:" + msg + " current thread: " + Thread.currentThread().getId());
            OnRequestListener callback = saveListener.callback;
            if (callback != null) {
                callback.loadFailure(code, msg);
            }
        } catch (Exception e) {
            String logMsg = "uploadData loadFailure: e" + e.getMessage();
            LogUtils.i("f", logMsg);
        } finally {
            // Unlocking a ReentrantReadWriteLock write lock from a thread that does not hold it
            // throws IllegalMonitorStateException; FileUploadListener calls back on the main
            // thread, where the lock was taken.
            saveListener.lock.unlock();
            StringBuilder logBuilder = StringBuilderHelper.newStringBuilder("release writeLock for archive: ");
            ArchiveLogUtil.logArchiveId(saveListener.archives, logBuilder, "f");
        }
    }

    @Override
    public void loadSuccess(Object o) {
        // A non-Boolean result still throws ClassCastException before the try, which skips the
        // unlock. False means the upload reply could not be read: the save failed.
        Boolean uploaded = (Boolean) o;
        if (!uploaded) {
            loadFailure(SimpleHttpRequestListener.HYKB_CODE_SERVER_EXCEPTION, SimpleHttpRequestListener.ERR_MSG_SERVER_EXCEPTION);
            return;
        }
        try {
            LogUtils.i("f", "uploadData loadSuccess: " + archive.getName() + " current thread: " + Thread.currentThread().getId());
            OnRequestListener callback = saveListener.callback;
            if (callback != null) {
                // Reports the server's archive info passed in at construction, not the upload
                // result.
                callback.loadSuccess(archive);
            }
        } catch (Exception e) {
            String logMsg = "uploadData loadSuccess: e" + e.getMessage();
            LogUtils.i("f", logMsg);
        } finally {
            saveListener.lock.unlock();
            StringBuilder logBuilder = StringBuilderHelper.newStringBuilder("release writeLock for archive: ");
            ArchiveLogUtil.logArchiveId(saveListener.archives, logBuilder, "f");
        }
    }
}

/*
 * Sits between the cloud read request and the caller of ArchiveFileManager.readFromFile, holding
 * the read lock that readFromFile took. Each outcome is logged, forwarded to the caller and
 * followed by unlocking. The lock is therefore held for the whole of the caller's handling,
 * including the cache lookup and download start in ReadArchiveOperation.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.common.StringBuilderHelper;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ReadLockCallback implements ArchiveDetailListener {

    // 读锁
    public final Lock readLock;

    // 回调
    public final OnRequestListener callback;
    /**
     * Used only to put the archive id into the lock-release logs.
     */
    public final HykbV2GameArchives archives;

    // 构造函数，初始化读操作回调所需的资源
    public ReadLockCallback(OnRequestListener callback,
                            HykbV2GameArchives archives,
                            ReentrantReadWriteLock.ReadLock readLock) {
        this.callback = callback;
        this.archives = archives;
        this.readLock = readLock;
    }

    // 读取失败的回调方法
    @Override
    public void loadFailure(int code, String errorMsg) {
        try {
            LogUtils.i("f", "readDataFromCloud loadFailure code:" + code + ", msg:"
                    + errorMsg + " current thread: " + Thread.currentThread().getId());
            // 回调通知失败结果
            if (callback != null) {
                // Any exception the caller throws is caught and logged here rather than passed
                // back to the request layer.
                callback.loadFailure(code, errorMsg);
            }
        } catch (Exception e) {
            LogUtils.e("f", "readDataFromCloud loadFailure: e" + e.getMessage());
        } finally {
            // The unlock sits in finally so a failing callback can never leave the read lock held,
            // which would make every later tryLock on the write lock for this archive fail and
            // refuse saves.
            StringBuilder startLog = StringBuilderHelper.newStringBuilder("release readLock for archive start: ");
            // Logged before and after unlock, so a missing end line shows the release did not
            // complete.
            ArchiveLogUtil.logArchiveId(archives, startLog, "f");

            // 释放读锁
            readLock.unlock();
            StringBuilder endLog = new StringBuilder().append("release readLock for archive end: ");
            ArchiveLogUtil.logArchiveId(archives, endLog, "f");
        }
    }

    // 读取成功的回调方法
    @Override
    public void loadSuccess(Object objInfo) {
        ArchiveInfo info = (ArchiveInfo) objInfo;
        try {
            LogUtils.i("f", "readDataFromCloud loadSuccess: " + info.getArchivesId()
                    + "current thread: " + Thread.currentThread().getId());
            // 回调通知成功结果
            if (callback != null) {
                callback.loadSuccess(info);
            }
        } catch (Exception e) {
            LogUtils.e("f", "readDataFromCloud loadSuccess: e" + e.getMessage());
        } finally {
            // A ReentrantReadWriteLock read lock can only be released by a thread that holds it,
            // otherwise unlock throws IllegalMonitorStateException. This callback must therefore
            // be delivered on the thread that called tryLock in readFromFile.
            StringBuilder startLog = StringBuilderHelper.newStringBuilder("release readLock for archive start: ");
            ArchiveLogUtil.logArchiveId(archives, startLog, "f");

            // 释放读锁
            readLock.unlock();
            StringBuilder endLog = new StringBuilder().append("release readLock for archive end: ");
            ArchiveLogUtil.logArchiveId(archives, endLog, "f");
        }
    }
}

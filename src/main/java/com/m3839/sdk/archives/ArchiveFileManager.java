package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.common.StringBuilderHelper;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.StringUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Manages the per-archive read/write locks used when saving and reading archives.
 */
public final class ArchiveFileManager {

    // Implements a singleton pattern, with ArchiveFileManager being the only instance
    public static volatile ArchiveFileManager instance;

    // Controls concurrent access to the file save/read and retrieval process ensuring thread safety
    public ConcurrentHashMap<Integer, ReentrantReadWriteLock> locks = new ConcurrentHashMap<>();

    /**
     * Retrieves the singleton instance.
     *
     * @return ArchiveFileManager instance
     */
    public static synchronized ArchiveFileManager getInstance() {
        // If the instance is null, create it only if one doesn't already exist.
        if (instance == null) {
            // The outer method is already synchronized, so this inner check-and-lock adds no
            // further protection; creation happens once either way.
            synchronized (ArchiveFileManager.class) {
                if (instance == null) {
                    instance = new ArchiveFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Save archive content.
     *
     * @param archives,  GameArchives object containing the game archive data.
     * @param md5FileName The MD5 hash of the archive file, used to verify file integrity.
     * @param callback    OnRequestListener The callback to be executed upon request completion.
     */
    public final void saveToFile(final HykbV2GameArchives archives, String md5FileName, OnRequestListener callback) {

        // Locks are keyed by the boxed archive id, so saves and reads of the same archive share
        // one ReentrantReadWriteLock.
        int archiveIndex = archives.getArchivesId();
        // 获取当前存档 id 对应的读写锁
        ReentrantReadWriteLock lock = locks.get(archiveIndex);
        // Two threads can both see null here. putIfAbsent keeps only the first lock inserted, and
        // the loser takes that one, so no archive ever ends up with two locks.
        if (lock == null) {
            lock = new ReentrantReadWriteLock();
            // Entries are never removed, so the map grows by one lock for each distinct archive
            // id.
            ReentrantReadWriteLock existingLock = locks.putIfAbsent(archiveIndex, lock);
            if (existingLock != null) {
                lock = existingLock;
            }
        }

        // 获取写锁
        final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        // 尝试获取写锁
        if (writeLock.tryLock()) {
            LogUtils.i("f", StringBuilderHelper.newStringBuilder("obtained writeLock for archive: ")
                    .append(archives.getArchivesId()).toString());
            // 上传存档信息到云端
            final ArchiveUploader uploader = new ArchiveUploader();
            // The write lock stays held after this method returns; SaveArchiveListener is given it
            // and is expected to release it when the upload finishes.
            uploader.uploadByPost(archives.getArchivesId(),
                    archives.getArchivesTitle(),
                    md5FileName,
                    new SaveArchiveListener(this, md5FileName, callback, writeLock, archives, uploader));
        } else {
            // 如果获取失败，则跳过当前保存
            ArchiveLogUtil.logArchiveId(archives,
                    StringBuilderHelper.newStringBuilder("failed to lock writeLock, skip save content to file:"), "f");
            callback.loadFailure(103, "操作过于频繁");
        }
    }

    /**
     * Resolve the cached file path of archive.
     *
     * @param archives GameArchives object containing the game archive data.
     * @param md5      The MD5 hash of the archive file, used to verify file integrity.
     * @return String The path of game archive cache file.
     */
    public static String resolveFilePath(HykbV2GameArchives archives, String md5) {
        // An explicit file path set on the archive wins. The cache file is used only when no path
        // is set and it exists on disk; otherwise the result may be empty or null.
        String archiveFilePath = archives.getArchiveFilePath();
        if (StringUtils.isEmpty(archiveFilePath)) {
            String dir = ArchivePaths.getCacheDirectory(archives.getArchivesId());
            String key = ArchivePaths.buildCacheKey(archives.getArchivesId(), md5);
            // The cache path is formed by joining the strings directly, so the directory string
            // must already end with a separator.
            String absolutePath = dir + key;

            // use the cached file if it exists
            if (new File(absolutePath).exists()) {
                archiveFilePath = absolutePath;
            }
        }
        return archiveFilePath;
    }

    /**
     * Read the content of a specific game archive.
     *
     * @param archives GameArchives object containing the game archive data.
     * @param callback OnRequestListener The callback to be executed upon request completion.
     */
    public final void readFromFile(HykbV2GameArchives archives, OnRequestListener callback) {

        // 获取当前存档 id 对应的读写锁
        int archiveIndex = archives.getArchivesId();
        // Same lazy, race-safe lock creation as saveToFile, so readers and writers of one id get
        // the same lock.
        ReentrantReadWriteLock lock = locks.get(archiveIndex);
        if (lock == null) {
            lock = new ReentrantReadWriteLock();
            ReentrantReadWriteLock existingLock = locks.putIfAbsent(archiveIndex, lock);
            if (existingLock != null) {
                lock = existingLock;
            }
        }

        // 获取读锁
        final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        // Readers may overlap one another, but a read is refused (code 103) while a save holds
        // the write lock.
        if (readLock.tryLock()) {
            LogUtils.i("f", StringBuilderHelper.newStringBuilder("obtained readLock for archive: ")
                    .append(archives.getArchivesId()).toString());
            // 读取云端存档
            ArchiveRemoteFetcher fetcher = new ArchiveRemoteFetcher();
            fetcher.readFromCloud(archives.getArchivesId(),
                    new ReadLockCallback(callback, archives, readLock));
        } else {
            // 如果获取读锁失败，则跳过读操作
            ArchiveLogUtil.logArchiveId(archives,
                    StringBuilderHelper.newStringBuilder("failed to lock readLock, skip read content to file:"), "f");
            callback.loadFailure(103, "操作过于频繁");
        }
    }
}

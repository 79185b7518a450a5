/*
 * Reads one archive after the per-archive frequency check. The file manager takes the read lock
 * and asks the cloud for the archive's details. The content is then served from the local cache
 * file named after the reported file name, or downloaded into that cache when no such file exists.
 * Results reach the read listener on the archives object.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.StringUtils;

import java.io.File;

public final class ReadArchiveOperation extends ArchiveOperation {

    /**
     * Set from the cloud reply before loadFromLocal runs, because loadFromLocal reads it to build
     * the cache key.
     */
    public String fileName;

    public ReadArchiveOperation(HykbV2GameArchives archives) {
        super(archives);
    }

    public final void execute() {
        // isTooFrequent has already reported the refusal to the read listener, so only a return is
        // needed.
        if (isTooFrequent(archives.getArchivesId(), archives.getReadListener())) {
            return;
        }
        ArchiveFileManager fileManager = ArchiveFileManager.getInstance();
        fileManager.readFromFile(archives, new OnRequestListener() {
            @Override
            public void loadFailure(int code, String errorMsg) {
                HykbV2ArchivesListener readListener = archives.getReadListener();
                if (readListener != null) {
                    readListener.onFailed(code, errorMsg);
                }
            }

            @Override
            public void loadSuccess(Object objInfo) {
                ArchiveInfo archiveInfo = (ArchiveInfo) objInfo;
                // This runs inside ReadLockCallback.loadSuccess, so the cache check and the start
                // of the download happen while the read lock is still held; the lock is released
                // after this method returns.
                fileName = archiveInfo.fileName;

                if (!loadFromLocal(ReadArchiveOperation.this, archiveInfo)) {
                    String downloadUrl = archiveInfo.downloadUrl;
                    String dir = ArchivePaths.getCacheDirectory(archives.getArchivesId());
                    String key = ArchivePaths.buildCacheKey(archives.getArchivesId(), fileName);
                    ArchiveFileManager.getInstance();
                    new ArchiveRemoteFetcher().downloadFile(downloadUrl, dir, key,
                            new ReadDownloadCallback(ReadArchiveOperation.this, archiveInfo));
                }
            }
        });
    }

    /**
     * Returns true whenever the cache file exists, even if reading it yields no bytes; in that
     * case the listener gets failure 20005 and no download is tried. A false result sends the
     * caller to the download.
     */
    public static boolean loadFromLocal(ReadArchiveOperation operation,
                                        ArchiveInfo archiveInfo) {
        String dir = ArchivePaths.getCacheDirectory(operation.archives.getArchivesId());
        String key = ArchivePaths.buildCacheKey(operation.archives.getArchivesId(), operation.fileName);

        String absolutePath = "";
        String cachePath = dir + key;
        File cacheFile = new File(cachePath);
        if (cacheFile.exists()) {
            absolutePath = cacheFile.getAbsolutePath();
        }

        if (!StringUtils.isEmpty(absolutePath)) {
            File file = new File(absolutePath);
            byte[] archiveBytes = FileCacheIo.getInstance().readBytes(file);
            String archiveContent = FileCacheIo.getInstance().readString(file);

            operation.archives.setArchivesContentBytes(archiveBytes);
            operation.archives.setArchivesContent(archiveContent);
            operation.archives.setArchivesTitle(archiveInfo.getTitle());
            operation.archives.setUpdateTime(archiveInfo.getUpdateTime());
            HykbV2ArchivesListener readListener = operation.archives.getReadListener();

            if (readListener != null) {
                // Content and metadata are set on archives before the listener call is posted to
                // the main thread, so ReadSuccessTask sees them.
                if (archiveBytes != null) {
                    HandlerUtils.runOnMainThread(new ReadSuccessTask(operation, readListener));
                } else {
                    HandlerUtils.runOnMainThread(new ReadFailureTask(readListener));
                }
            }
            return true;
        }
        return false;
    }
}

/*
 * Saves one archive. After the per-archive frequency check it derives an MD5 of the content, then
 * runs two independent steps. A pool thread prunes the archive's cache directory and writes the
 * content there under a key built from that MD5. Meanwhile the calling thread asks
 * ArchiveFileManager to take the write lock and post the title and MD5 to the cloud. The two steps
 * are not ordered against each other, and the save listener hears only the cloud result.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.encrypt.Md5Utils;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.FileUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.common.util.ThreadPoolUtil;

import java.io.File;

public final class SaveArchiveOperation extends ArchiveOperation {

    public SaveArchiveOperation(HykbV2GameArchives archives) {
        super(archives);
    }

    public final void execute() {
        // isTooFrequent keeps times in this operation's own map, so the 3-second limit applies to
        // repeated execute calls on the same instance.
        if (!isTooFrequent(archives.getArchivesId(), archives.getSaveListener())) {
            String contentMd5 = computeContentMd5();
            // An empty MD5 means every content source was empty or unreadable; this is reported as
            // failure 20002, with no lock taken and nothing cached.
            if (!StringUtils.isEmpty(contentMd5)) {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        String dir = ArchivePaths.getCacheDirectory(archives.getArchivesId());
                        // delete the old cache files, keeping only those of the current content
                        File[] subFiles = new File(dir).listFiles();
                        // Any file whose name starts with this key survives, while cache files
                        // written for earlier content of this archive are deleted before the new
                        // one is written.
                        String key = ArchivePaths.buildCacheKey(archives.getArchivesId(), contentMd5);
                        for (File subFile : subFiles) {
                            if (!subFile.getName().startsWith(key)) {
                                subFile.delete();
                            }
                        }
                        // Recomputes the MD5 on this pool thread from the current fields of
                        // archives rather than reusing contentMd5.
                        saveContentToCache(SaveArchiveOperation.this);
                    }
                });
                LogUtils.i("ArchiveSaveOperation", "md5 = " + contentMd5);
                // Only the MD5, not the content, goes to the cloud through uploadByPost; the write
                // lock taken in saveToFile travels with the SaveArchiveListener built there.
                ArchiveFileManager fileManager = ArchiveFileManager.getInstance();
                // A save that cannot take the write lock is refused with code 103.
                fileManager.saveToFile(archives, contentMd5, new OnRequestListener() {
                    @Override
                    public void loadFailure(int code, String errorMsg) {
                        HykbV2ArchivesListener saveListener = archives.getSaveListener();
                        if (saveListener != null) {
                            saveListener.onFailed(code, errorMsg);
                        }
                    }

                    @Override
                    public void loadSuccess(Object objInfo) {
                        // The ArchiveInfo from the reply is not passed on; the listener receives
                        // the local archives object.
                        ArchiveInfo info = (ArchiveInfo) objInfo;
                        HykbV2ArchivesListener saveListener = archives.getSaveListener();
                        if (saveListener != null) {
                            saveListener.onSuccess(archives);
                        }
                    }
                });
            } else {
                HykbV2ArchivesListener saveListener = this.archives.getSaveListener();
                if (saveListener != null) {
                    saveListener.onFailed(20002, "The archive content is empty");
                }
            }
        }
    }

    /**
     * Content sources are tried in a fixed order: the string if non-empty, else the byte array if
     * non-empty, else a readable non-empty file at the archive's file path. Later sources are
     * ignored once one matches, and an empty string is returned when none does.
     */
    public final String computeContentMd5() {
        String contentMd5 = "";
        if (!StringUtils.isEmpty(archives.getArchivesContent())) {
            contentMd5 = Md5Utils.md5(archives.getArchivesContent());
        } else if (archives.getArchivesContentBytes() != null && archives.getArchivesContentBytes().length > 0) {
            contentMd5 = Md5Utils.computeMD5(archives.getArchivesContentBytes());
        } else if (!StringUtils.isEmpty(archives.getArchiveFilePath())) {
            File file = new File(archives.getArchiveFilePath());
            if (file.exists() && file.canRead() && file.length() > 0) {
                contentMd5 = Md5Utils.getFileMD5(file);
            }
        }
        return contentMd5;
    }

    /**
     * Writes from the same source that computeContentMd5 picks, in the same order, so the key
     * matches the bytes written. An existing file with that key is left untouched, which makes
     * caching identical content twice a no-op. A string is stored through getBytes() in the
     * platform default charset, and a file source is copied.
     */
    public static void saveContentToCache(SaveArchiveOperation operation) {
        String contentMd5 = operation.computeContentMd5();
        if (!StringUtils.isEmpty(contentMd5)) {
            // 如果内容为空以其他数据形式第一时间保存到本地
            if (!StringUtils.isEmpty(operation.archives.getArchivesContent())) {
                byte[] archiveBytes = operation.archives.getArchivesContent().getBytes();
                String dir = ArchivePaths.getCacheDirectory(operation.archives.getArchivesId());
                if (!StringUtils.isEmpty(contentMd5)
                        && archiveBytes != null) {
                    String key = ArchivePaths.buildCacheKey(operation.archives.getArchivesId(), contentMd5);
                    String cachePath = dir + key;
                    File cacheFile = new File(cachePath);
                    if (!cacheFile.exists()) {
                        FileCacheIo.getInstance().writeBytes(archiveBytes, cacheFile);
                    }
                }
            } else if (operation.archives.getArchivesContentBytes() != null && operation.archives.getArchivesContentBytes().length > 0) {
                byte[] archiveBytes = operation.archives.getArchivesContentBytes();
                String dir = ArchivePaths.getCacheDirectory(operation.archives.getArchivesId());
                if (!StringUtils.isEmpty(contentMd5)
                        && archiveBytes != null) {
                    String key = ArchivePaths.buildCacheKey(operation.archives.getArchivesId(), contentMd5);
                    String cachePath = dir + key;
                    File cacheFile = new File(cachePath);
                    if (!cacheFile.exists()) {
                        FileCacheIo.getInstance().writeBytes(archiveBytes, cacheFile);
                    }
                }
            } else if (!StringUtils.isEmpty(operation.archives.getArchiveFilePath())) {
                File file = new File(operation.archives.getArchiveFilePath());
                if (file.exists() && file.canRead() && file.length() > 0) {
                    String dir = ArchivePaths.getCacheDirectory(operation.archives.getArchivesId());
                    String key = ArchivePaths.buildCacheKey(operation.archives.getArchivesId(), contentMd5);
                    String cachePath = dir + key;
                    File cacheFile = new File(cachePath);
                    if (!cacheFile.exists()) {
                        FileUtils.copyfile(file, cacheFile);
                    }
                }
            }
        }
    }

}

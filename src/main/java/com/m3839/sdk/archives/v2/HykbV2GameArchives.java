/*
 * One v2 archive record that also drives its own save, read and query-all operations. Each call
 * first stores its listener, then posts the operation to the main thread. The operations receive
 * this object, whose getters expose its fields and listeners. Save and read reuse one lazily
 * created operation each, while every query builds a new ArchivesQueryOperation.
 */
package com.m3839.sdk.archives.v2;

import com.m3839.sdk.archives.ArchivesQueryOperation;
import com.m3839.sdk.archives.ReadArchiveOperation;
import com.m3839.sdk.archives.SaveArchiveOperation;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.util.HandlerUtils;

/**
 * 云存档 V2：一条存档（id、标题、内容）及其保存、读取、查询全部操作。
 * 操作在主线程上执行，存档锁在主线程上获取和释放。
 */
public class HykbV2GameArchives {

    private int archivesId;
    private String archivesTitle;
    private String archivesContent;
    /**
     * Byte form of the content, kept apart from the String; nothing here keeps the two in step.
     */
    private byte[] archivesContentBytes;
    private String archiveFilePath;
    private String updateTime;

    /**
     * Overwritten by each matching call; the operations hold this object, so they can reach the
     * latest value through the getters.
     */
    private HykbV2ArchivesListener saveListener;
    private HykbV2ArchivesListener readListener;
    private HykbV2AllArchivesListener queryListener;

    // 同一存档对象复用操作实例，3 秒限频按实例生效
    private SaveArchiveOperation saveOperation;
    private ReadArchiveOperation readOperation;

    public HykbV2GameArchives() {
    }

    /**
     * 保存存档
     */
    public void saveArchive(HykbV2ArchivesListener listener) {
        saveListener = listener;
        // Created lazily on the caller's thread before the post, so the Runnable always finds it
        // non-null.
        if (saveOperation == null) {
            saveOperation = new SaveArchiveOperation(this);
        }
        // execute runs on the main thread whatever thread called saveArchive.
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                saveOperation.execute();
            }
        });
    }

    /**
     * 读取存档
     */
    public void readArchive(HykbV2ArchivesListener listener) {
        readListener = listener;
        // Same lazy reuse as the save operation, so reads on one object share one instance.
        if (readOperation == null) {
            readOperation = new ReadArchiveOperation(this);
        }
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                readOperation.execute();
            }
        });
    }

    /**
     * 查询全部存档
     */
    public void queryAllArchive(HykbV2AllArchivesListener listener) {
        queryListener = listener;
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A fresh operation for every query, unlike save and read, so queries share no
                // operation state.
                new ArchivesQueryOperation(HykbV2GameArchives.this).queryAll();
            }
        });
    }

    public int getArchivesId() {
        return archivesId;
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }

    public String getArchivesTitle() {
        return archivesTitle;
    }

    public void setArchivesTitle(String archivesTitle) {
        this.archivesTitle = archivesTitle;
    }

    public String getArchivesContent() {
        return archivesContent;
    }

    public void setArchivesContent(String archivesContent) {
        this.archivesContent = archivesContent;
    }

    public byte[] getArchivesContentBytes() {
        return archivesContentBytes;
    }

    public void setArchivesContentBytes(byte[] archivesContentBytes) {
        this.archivesContentBytes = archivesContentBytes;
    }

    public String getArchiveFilePath() {
        return archiveFilePath;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public HykbV2ArchivesListener getSaveListener() {
        return saveListener;
    }

    public HykbV2ArchivesListener getReadListener() {
        return readListener;
    }

    public HykbV2AllArchivesListener getQueryListener() {
        return queryListener;
    }
}

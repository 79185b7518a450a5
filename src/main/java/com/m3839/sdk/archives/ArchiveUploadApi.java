/*
 * Declares the file-based archive upload, which ArchiveUploader implements by sending the file's
 * MD5 with it.
 */
package com.m3839.sdk.archives;

/**
 * Upload archive.
 */
public interface ArchiveUploadApi {
    void uploadByFile(int archivesId, String title, String fileName, UploadArchiveListener listener);
}

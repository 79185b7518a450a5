package com.m3839.sdk.archives;

/**
 * Upload archive.
 */
public interface ArchiveUploadApi {
}

/*
 * Base of a file transfer job. The caller fills the public fields, usually through the setters,
 * and then calls start(), which the subclass implements using those values. The fields are plain
 * state with no checks. httpManager and connectTimeout have no setter and are assigned directly.
 */
package com.m3839.sdk.common.file;

import com.m3839.sdk.common.http.base.IHttpManager;

import java.util.Map;

/**
 * A file transfer: set what the subclass needs, then start().
 */
public abstract class IFileProcessor {
    public IHttpManager httpManager;
    public int connectTimeout;
    public int readTimeout;
    public String fileUrl;
    public String filePath;
    public String downloadDir;
    public String fileName;
    public Map<String, Object> paramMap;
    public Map<String, String> headerMap;
    /**
     * By OnFileProcessListener's contract, an upload gets back the response body as a String and a
     * download gets back the written File.
     */
    public OnFileProcessListener listener;

    public abstract void start();

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setListener(OnFileProcessListener listener) {
        this.listener = listener;
    }
}

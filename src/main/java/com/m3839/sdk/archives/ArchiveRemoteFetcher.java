package com.m3839.sdk.archives;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.file.FileDownloadProcessor;
import com.m3839.sdk.common.http.loader.HttpLoader;

import java.util.HashMap;

/**
 * Reads archives from the cloud and downloads archive files.
 */
public final class ArchiveRemoteFetcher {

    // HttpLoader instance for making HTTP GET and POST requests
    public HttpLoader loader;

    public FileDownloadProcessor download;

    // Constructor initializes the loader instance with the SDK archive host
    public ArchiveRemoteFetcher() {
        // The host comes from the global API config when the fetcher is built, so a fetcher keeps
        // that host for its whole lifetime.
        this.loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost());
        download = new FileDownloadProcessor();
    }

    /**
     * Read the content of a specific game archive from the cloud.
     *
     * @param archiveIndex,  The index of the game archive to be read.
     * @param callback       OnRequestListener The callback to be executed upon request completion.
     */
    public final void readFromCloud(final int archiveIndex, final ReadLockCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", archiveIndex);

        // The ReadLockCallback is wrapped, and the read lock it holds is released only when that
        // wrapper finally reports back.
        loader.requestGet("v2/read", params, ArchivesApiHelper.buildHeaders(), new ArchiveDetailCallback(callback));
    }

    /**
     * Configures and starts the shared processor, so calling this again on the same fetcher
     * overwrites the settings of any download still pending.
     */
    public final void downloadFile(final String currentDownloadUrl, final String filePath, final String fileName, ReadDownloadCallback listener) {
        download.setFileUrl(currentDownloadUrl);
        download.setDownloadDir(filePath);
        download.setFileName(fileName);
        // Read timeout is 60 * 1000 = 60000 ms, which is one minute.
        download.setReadTimeout(60 * 1000);
        download.setListener(new FileDownloadListener(listener));
        download.start();
    }
}

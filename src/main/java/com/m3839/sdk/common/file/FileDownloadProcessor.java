/*
 * Downloads the resource at fileUrl into downloadDir + fileName through the shared
 * HttpDefaultManager instance, then reports the saved File, or the failure, to the processor's
 * listener. start runs a GET on a pool thread. The response callback copies the body to disk
 * before the connection is disconnected, and any IOException it throws comes back through
 * onResponseError.
 */
package com.m3839.sdk.common.file;

import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileDownloadProcessor extends IFileProcessor {

    public FileDownloadProcessor() {
        httpManager = HttpDefaultManager.getManager();
    }

    @Override
    public void start() {
        downloadFile();
    }

    /**
     * Timeouts are applied only when positive. Because httpManager is the single shared manager,
     * they stay in effect for every later request made through it.
     */
    public void downloadFile() {
        if (connectTimeout > 0) {
            httpManager.setConnectTimeout(connectTimeout);
        }
        if (readTimeout > 0) {
            httpManager.setReadTimeout(readTimeout);
        }
        httpManager.requestBaseGet(fileUrl, null, null, new OnHttpBaseRequestListener() {

            @Override
            public void onResponseSuccess(HttpResponse response) throws IOException {
                int fileLength = response.getContentLength();
                System.out.println("file length---->" + fileLength);
                BufferedInputStream in = new BufferedInputStream(response.getResponseStream());
                File file = new File(downloadDir + fileName);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                OutputStream out = new FileOutputStream(file);
                int size = 0;
                int downloaded = 0;
                byte[] buf = new byte[1024];
                try {
                    while ((size = in.read(buf)) != -1) {
                        downloaded += size;
                        out.write(buf, 0, size);
                        //打印下载百分比
                        System.out.println("下载了-------> " + downloaded * 100 / fileLength + "%\n");
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // This is called on the pool thread, not on the main thread.
                if (listener != null)
                    listener.onSuccess(file);

            }

            @Override
            public void onResponseError(int status, String error) {
                if (listener != null)
                    listener.onFailure(status, error);
            }
        });
    }

}

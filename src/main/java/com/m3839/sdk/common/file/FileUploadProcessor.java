/*
 * Uploads through an HttpFileManager by POSTing to fileUrl with paramMap and headerMap, where
 * paramMap always carries the local path under "filepath". The processor's listener gets the
 * response body as a string on success, or the status and message on failure.
 */
package com.m3839.sdk.common.file;

import com.m3839.sdk.common.HttpFileManager;
import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;

public class FileUploadProcessor extends IFileProcessor {

    public FileUploadProcessor() {
        httpManager = new HttpFileManager();
    }

    @Override
    public void start() {
        uploadFile();
    }

    /**
     * 上传文件到服务器...
     */
    private void uploadFile() {
        // An existing caller map is changed in place, so a "filepath" key the caller supplied is
        // overwritten with filePath. A null map is replaced by a new one.
        if (paramMap != null) {
            paramMap.put("filepath", filePath);
        } else {
            paramMap = new HashMap<String, Object>();
            paramMap.put("filepath", filePath);
        }

        // Timeouts are applied only when positive; otherwise the manager keeps its current values.
        if (connectTimeout > 0) {
            httpManager.setConnectTimeout(connectTimeout);
        }
        if (readTimeout > 0) {
            httpManager.setReadTimeout(readTimeout);
        }

        httpManager.requestBasePost(fileUrl, paramMap, headerMap,
                new OnHttpBaseRequestListener() {

                    @Override
                    public void onResponseSuccess(HttpResponse response) throws IOException {
                        // The body is read fully into a string before the listener is told.
                        String responseText = StringUtils.streamToString(response.getResponseStream());
                        if (listener != null)
                            listener.onSuccess(responseText);
                    }

                    @Override
                    public void onResponseError(int status, String error) {
                        if (listener != null)
                            listener.onFailure(status, error);
                    }
                });
    }
}

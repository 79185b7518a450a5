package com.m3839.sdk.archives;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.encrypt.Md5Utils;
import com.m3839.sdk.common.file.FileUploadProcessor;
import com.m3839.sdk.common.http.loader.HttpLoader;

import java.io.File;
import java.util.HashMap;

/**
 * Two ways to save: uploadByPost sends only metadata and the md5, while uploadByFile sends the
 * file content itself.
 */
public final class ArchiveUploader implements ArchiveUploadApi {

    // HttpLoader instance for making HTTP requests
    // HTTP请求加载器实例，用于发起网络请求
    public HttpLoader httpLoader;

    // File upload processor for uploading files
    // 文件上传处理器，用于上传文件
    public FileUploadProcessor fileUploader;

    // Constructor initializes the loader instance with the SDK archive host
    // 构造函数初始化加载器实例
    public ArchiveUploader() {
        this.httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost());
        // 初始化文件上传处理器
        this.fileUploader = new FileUploadProcessor();
    }

    /**
     * The title goes out base64-encoded, but the raw title is passed to UploadResponseListener, so
     * the ArchiveInfo it builds holds the plain text.
     */
    public final void uploadByPost(int archivesId, String title,
                                   String md5FileName, SaveArchiveListener listener) {

        // Prepare parameters for the upload request
        HashMap<String, Object> params = new HashMap<>();
        // 存档 id
        params.put("index", archivesId);
        // 标题 base64 编码
        params.put("title", EncryptHelper.b64Encode(title));
        // 文件 md5 编码
        params.put("md5file", md5FileName);

        // Make the POST request with the archive headers to upload the data and content
        httpLoader.requestPost("v2/save", params, ArchivesApiHelper.buildHeaders(),
                new UploadResponseListener(archivesId, title, listener));
    }

    /**
     * The md5 is computed from the file on disk here; the result must match what the server
     * expects for this index.
     */
    public final void uploadByFile(int archivesId, String title, String fileName, UploadArchiveListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", archivesId);
        params.put("title", EncryptHelper.b64Encode(title));
        params.put("md5file", Md5Utils.getFileMD5(new File(fileName)));
        // The URL is joined directly, so currentHost must end with a slash.
        String apiUrl = GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost().currentHost
                + "v2/save";
        fileUploader.setFileUrl(apiUrl);
        fileUploader.setFilePath(fileName);
        fileUploader.setParamMap(params);
        fileUploader.setReadTimeout(60 * 1000); // 60 seconds
        fileUploader.setHeaderMap(ArchivesApiHelper.buildHeaders());
        fileUploader.setListener(new FileUploadListener(listener));
        // Start the upload
        fileUploader.start();
    }
}

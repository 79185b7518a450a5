/*
 * Finishes a read whose content had to be downloaded. It loads the saved file's bytes and stores
 * them, with their string form and the cloud title and update time, on the operation's archives
 * object, then hands that object to the read listener. Download failures pass straight through
 * with their code.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.util.FileUtils;

import java.io.File;

public final class ReadDownloadCallback implements ArchiveDownloadListener {

    public final ReadArchiveOperation readOperation;
    public final ArchiveInfo archiveInfo;

    public ReadDownloadCallback(ReadArchiveOperation readOperation, ArchiveInfo archiveInfo) {
        this.readOperation = readOperation;
        this.archiveInfo = archiveInfo;
    }

    @Override
    public void loadFailure(int code, String errorMsg) {
        HykbV2ArchivesListener readListener = readOperation.archives.getReadListener();
        if (readListener != null) {
            readListener.onFailed(code, errorMsg);
        }
    }

    @Override
    public void loadSuccess(Object objInfo) {
        File file = (File) objInfo;
        String absolutePath = file.getAbsolutePath();
        byte[] archiveBytes = FileUtils.getBytesByFile(absolutePath);
        // 更新基础属性，确保内存中信息正确
        readOperation.archives.setArchivesTitle(archiveInfo.getTitle());
        readOperation.archives.setUpdateTime(archiveInfo.getUpdateTime());
        // 字节数据添加到数据模型
        readOperation.archives.setArchivesContentBytes(archiveBytes);
        // 直接将字节数据转换成字符串
        String fileContent = new String(archiveBytes);
        // new String(byte[]) decodes with the platform default charset, the same one
        // String.getBytes() uses when string content is cached on save.
        readOperation.archives.setArchivesContent(fileContent);
        // 读取回调
        HykbV2ArchivesListener readListener = readOperation.archives.getReadListener();
        if (readListener != null) {
            // Called directly rather than posted through HandlerUtils as on the cache path, so it
            // runs on whichever thread delivers the download result.
            readListener.onSuccess(readOperation.archives);
        }
    }
}

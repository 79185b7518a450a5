/*
 * Describes one cloud archive, built either from a server object by fromJson or from local values
 * through the three-argument constructor. fileName serves as both name and key.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.EncryptHelper;

import org.json.JSONObject;

/**
 * 云端存档信息：id、标题、更新时间、文件名（即内容 md5，也是本地缓存 key 的后缀）和下载地址。
 */
public final class ArchiveInfo {
    public int archivesId;
    public String title;
    public String updateTime;
    public String fileName;
    public String downloadUrl;

    public ArchiveInfo() {
    }

    public ArchiveInfo(int archivesId, String title, String md5FileName) {
        this.archivesId = archivesId;
        this.title = title;
        this.fileName = md5FileName;
    }

    /**
     * 解析服务端存档对象；null 得到空信息。标题按保存时的 base64 解码。
     */
    public static ArchiveInfo fromJson(JSONObject o) {
        ArchiveInfo info = new ArchiveInfo();
        // Null gives a default info: id 0 and null strings.
        if (o == null) {
            return info;
        }
        info.archivesId = o.optInt("index");
        String title = o.optString("title");
        // An empty title, including a missing key, is kept as it is and skips base64 decoding.
        info.title = title.isEmpty() ? title : EncryptHelper.b64Decode(title);
        info.fileName = o.optString("md5file");
        info.downloadUrl = o.optString("url");
        info.updateTime = o.optString("updateTime");
        return info;
    }

    public int getArchivesId() {
        return archivesId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getName() {
        return fileName;
    }

    /**
     * Same value as getName, because the file name is the cache key suffix.
     */
    public String getKey() {
        return fileName;
    }
}

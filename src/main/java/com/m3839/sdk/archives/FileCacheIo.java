/*
 * Reads and writes whole archive cache files as bytes through one shared instance. Writes go to a
 * sibling .tmp file and are then renamed into place. Read failures log and return null rather than
 * throwing.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存档本地缓存文件读写。
 */
public final class FileCacheIo {

    private static final FileCacheIo INSTANCE = new FileCacheIo();

    public static FileCacheIo getInstance() {
        return INSTANCE;
    }

    /**
     * 先写临时文件再改名，缓存文件一旦存在即为完整内容。
     */
    public void writeBytes(byte[] data, File f) {
        File tmp = new File(f.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            LogUtils.e("FileCacheIo", "writeBytes e = " + e.getMessage());
            // The partial temp file is removed and the target file is left unchanged.
            tmp.delete();
            return;
        }
        // If the rename fails the temp file is deleted and any old cache stays; nothing is logged
        // or returned to the caller.
        if (!tmp.renameTo(f)) {
            tmp.delete();
        }
    }

    /**
     * 读取失败返回 null。
     */
    public byte[] readBytes(File f) {
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Copies 4096 bytes at a time until read returns -1, so the whole file comes back in
            // one array.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogUtils.e("FileCacheIo", "readBytes e = " + e.getMessage());
            return null;
        }
    }

    /**
     * 与写入时的 String.getBytes() 使用同一默认字符集；读取失败返回 null。
     */
    public String readString(File f) {
        byte[] data = readBytes(f);
        return data == null ? null : new String(data);
    }
}

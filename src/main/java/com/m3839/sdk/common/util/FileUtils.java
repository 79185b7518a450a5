/*
 * Reads a whole file into memory and copies one file to another. Both methods log IO failures
 * instead of throwing them, so callers get an empty array or no sign at all.
 */
package com.m3839.sdk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The file's bytes, or an empty array when it cannot be read.
     */
    public static byte[] getBytesByFile(String path) {
        File file = new File(path);
        // Sizes the array from the file's length. A missing file gives length 0, and then opening
        // it fails, so an empty array is returned.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int len;
            // One read may return fewer bytes than asked for, so the loop goes on until the array
            // is full or the stream ends.
            while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            return data;
        } catch (IOException e) {
            LogUtils.e("FileUtils", "getBytesByFile e = " + e.getMessage());
            return new byte[0];
        }
    }

    public static void copyfile(File src, File dst) {
        if (dst.getParentFile() != null && !dst.getParentFile().exists()) {
            // Creates the missing parent directories so that opening dst does not fail on them.
            dst.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            // The caller gets no signal of a failed copy, and dst may be left partly written.
            LogUtils.e("FileUtils", "copyfile e = " + e.getMessage());
        }
    }
}

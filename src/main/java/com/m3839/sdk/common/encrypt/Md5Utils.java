/*
 * Computes MD5 digests of strings (as UTF-8), byte arrays and files, and renders each one through
 * the same toHex as 32 lowercase hex characters.
 */
package com.m3839.sdk.common.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lowercase hex characters.
 */
public class Md5Utils {

    public static String md5(String str) {
        return computeMD5(str.getBytes(StandardCharsets.UTF_8));
    }

    public static String computeMD5(byte[] data) {
        return toHex(newDigest().digest(data));
    }

    /**
     * The file's MD5, or "" when it cannot be read.
     */
    public static String getFileMD5(File file) {
        MessageDigest digest = newDigest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            // Reads in 8 KB chunks, so a large file is never held in memory whole.
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
        } catch (IOException e) {
            return "";
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this catch is not expected to run.
            throw new AssertionError(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // OR-ing with 0x100 forces three hex digits and substring drops the leading 1, so each
            // byte gives two digits: 0x0A becomes "10a" and then "0a".
            builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return builder.toString();
    }
}

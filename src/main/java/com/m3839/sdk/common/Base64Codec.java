package com.m3839.sdk.common;

import android.util.Base64;

/**
 * Standard Base64 with no line wraps: the text goes into headers and query strings.
 */
public class Base64Codec {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        // Input must use the standard alphabet; text that is not Base64 throws
        // IllegalArgumentException.
        return Base64.decode(data, Base64.NO_WRAP);
    }
}

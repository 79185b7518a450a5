package com.m3839.sdk.common;

/**
 * Encoding of the stored user state; the same Base64 as Base64Codec, since states saved by
 * EncryptHelper.b64Encode are read back here.
 */
public class CodecUtils {

    /**
     * Must stay equal to Base64Codec, or saved states will not decode.
     */
    public static byte[] encode(byte[] data) {
        return Base64Codec.encode(data);
    }

    public static byte[] decode(byte[] data) {
        return Base64Codec.decode(data);
    }
}

/*
 * Static string helpers for AES-CBC, RSA with a Base64 X.509 public key, Base64 and MD5, built on
 * the JDK cipher APIs and Base64Codec. The AES and RSA methods catch every Exception and return
 * null, so callers must treat null as failure. The Base64 helpers return null only for null input.
 * Key, IV and text bytes use the platform default charset, except that rsaEncode encodes its input
 * as UTF-8.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.encrypt.Md5Utils;
import com.m3839.sdk.common.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptHelper {

    /**
     * AES 加密（AES/CBC/PKCS5Padding），结果经Base64编码
     *
     * @param iv        初始向量
     * @param seed      密钥
     * @param clearText 明文
     * @return Base64编码后的密文，失败时返回null
     */
    public static String aesEncode(String iv, String seed, String clearText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(seed.getBytes(), "AES"),
                    new IvParameterSpec(iv.getBytes()));
            byte[] result = cipher.doFinal(clearText.getBytes());
            if (result == null) {
                return null;
            }
            try {
                // US-ASCII always fits Base64 output and every JVM supports it; the AssertionError
                // is an Error, so the outer catch does not swallow it.
                return new String(Base64Codec.encode(result), "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Base64编码
     *
     * @param str 原文
     */
    public static String b64Encode(String str) {
        if (str == null) {
            return null;
        }
        try {
            // Bytes use the default charset, as in b64Decode, so the pair round-trips on the same
            // device.
            return new String(Base64Codec.encode(str.getBytes()), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Base64解码
     *
     * @param str Base64编码的字符串
     */
    public static String b64Decode(String str) {
        if (str == null) return null;
        byte[] result = Base64Codec.decode(str.getBytes());
        return new String(result);
    }

    /**
     * MD5 算法加密
     */
    public static String md5(String msg) {
        return Md5Utils.md5(msg);
    }

    /**
     * AES 解密（AES/CBC/PKCS5Padding）
     *
     * @param initVector 解密初始向量，需与加密时一致
     * @param seed       解密密钥
     * @param cipherText Base64编码的密文
     * @return 解密后的字符串，失败时返回null
     */
    public static String aesDecode(String initVector, String seed, String cipherText) {
        // 解密
        try {
            // 密文
            byte[] encryptedData = cipherText == null ? null : Base64Codec.decode(cipherText.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(seed.getBytes(), "AES"),
                    new IvParameterSpec(initVector.getBytes()));
            // A null cipherText leaves encryptedData null, which makes doFinal throw, so the
            // method returns null.
            byte[] decryptedData = cipher.doFinal(encryptedData);
            // Plaintext is rebuilt with the default charset, the same one aesEncode used to encode
            // it.
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * RSA 解密
     *
     * @param str 密文
     * @param key 公钥
     */
    public static String rsaDecode(String str, String key) {
        try {
            // Both the ciphertext and the key arrive Base64-encoded; the key must decode to an
            // X.509 public key encoding, as X509EncodedKeySpec expects.
            byte[] input = str == null ? null : Base64Codec.decode(str.getBytes());
            byte[] keyBytes = key == null ? null : Base64Codec.decode(key.getBytes());
            //加载公钥
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(spec);
            // 解密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Decrypting with the public key recovers data that was encrypted with the matching
            // private key.
            cipher.init(Cipher.DECRYPT_MODE, pubKey);
            return new String(cipher.doFinal(input));
        } catch (Exception e) {
            LogUtils.i("RSAEncryptUtil", "解密异常：" + e.getMessage());
        }
        return null;
    }

    /**
     * RSA 加密
     *
     * @param str 数据未加密的字符串
     * @param key 公钥
     */
    public static String rsaEncode(String str, String key) {
        try {
            //base64编码的公钥
            byte[] keyBytes = key == null ? null : Base64Codec.decode(key.getBytes());
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            //加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS1 padding limits one block to the key size in bytes minus 11, e.g. 117 bytes for
            // a 1024-bit key. Longer input throws, and the method returns null.
            byte[] result = cipher.doFinal(str.getBytes("UTF-8"));
            if (result == null)
                return null;
            try {
                return new String(Base64Codec.encode(result), "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        } catch (Exception e) {
            LogUtils.i("RSAEncryptUtil", "加密异常" + e.getMessage());
        }
        return null;
    }

}

package com.m3839.sdk.dlc;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a Base64 AES/CBC payload into an int. The layout is ciphertext, then one skipped byte,
 * then a 16-byte IV at the end.
 */
public final class AesCodeDecoder {

    /**
     * 解密 Base64 密文并解析为整数
     */
    public static int decryptToInt(String base64String, String encryptionKey) {
        try {
            // Decode base64 to get combined encoded data
            byte[] encodedData = Base64.decode(base64String, Base64.DEFAULT);

            // Extract IV (Initialization Vector, 16 bytes) from the end of the data
            byte[] iv = new byte[16];
            // The length minus 17 leaves out the 16 IV bytes and the byte just before them. With
            // 49 bytes, ciphertext is bytes 0 to 31, byte 32 is skipped, and the IV is bytes 33 to
            // 48.
            byte[] ciphertext = new byte[encodedData.length - 17];
            for (int i = 0; i < encodedData.length - 17; i++) {
                ciphertext[i] = encodedData[i];
            }
            // The IV is always taken from the last 16 bytes.
            for (int i = 0; i < 16; i++) {
                iv[i] = encodedData[encodedData.length - 16 + i];
            }

            // Generate the secret key from the provided encryption key
            Key secretKey = new SecretKeySpec(encryptionKey.getBytes(), "AES");

            // Setup Cipher in AES/CBC/NoPadding mode
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // With NoPadding, the ciphertext length must be a multiple of 16 or doFinal throws,
            // which then gives 0.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);

            // Decrypt the ciphertext
            byte[] decrypted = cipher.doFinal(ciphertext);

            // Convert the decrypted bytes to a UTF-8 string and parse it to an integer
            String decryptedText = new String(decrypted, "UTF-8").trim();
            // Trim removes surrounding whitespace so the text can be parsed as an int.
            return Integer.parseInt(decryptedText);
        } catch (Throwable e) {
            // Any failure yields 0
            return 0;
        }
    }
}

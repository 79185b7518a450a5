/*
 * Stand-in for the cipher helper of the Alipay security SDK that SecureStorage imports:
 * AES-GCM under a key derived from getKey(), output as Base64 of IV and cipher text.
 * See README, "Stand-ins".
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    private static final int IV_LEN = 12;

    public static String getKey() {
        return "apmobilesecuritysdk.secure";
    }

    public static String encrypt(String key, String value) throws Exception {
        byte[] iv = new byte[IV_LEN];
        new SecureRandom().nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LEN + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_LEN);
        System.arraycopy(sealed, 0, out, IV_LEN, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String value) throws Exception {
        byte[] in = Base64.decode(value, Base64.NO_WRAP);
        byte[] iv = new byte[IV_LEN];
        System.arraycopy(in, 0, iv, 0, IV_LEN);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, IV_LEN, in.length - IV_LEN);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(k, 0, 16, "AES"), new GCMParameterSpec(128, iv));
        return c;
    }
}

/*
 * Symmetric text encryption: encrypt turns UTF-8 text into AES ciphertext as single-line Base64,
 * and decrypt reverses both steps. Each call builds a fresh Cipher from the key text. ECB with
 * PKCS5 padding uses no IV, so the same text and key always give the same Base64; 5 bytes of text
 * pad to 16 bytes, which is 24 Base64 characters.
 */
package demo.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密文为 Base64 文字
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String key, String data) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data) throws Exception {
        // The input must be the NO_WRAP Base64 of encrypt's output under the same key text.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // The 128-bit key is the MD5 digest of the key text.
    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}

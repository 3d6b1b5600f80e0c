/*
 * Asymmetric text encryption with a 2048-bit RSA pair made once per class load: encrypt uses the
 * public key and decrypt the private one, both through Base64 without line breaks. The pair lives
 * only in memory, so text encrypted before a process restart cannot be decrypted after it.
 */
package demo.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * RSA 加解密：公钥加密，私钥解密，密文为 Base64 文字
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * The app's one key pair, generated once when the class loads.
     */
    private static final KeyPair KEY_PAIR = generateKeyPair();

    private static KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            // A missing RSA provider surfaces as an error during class initialization, so the
            // first use of the class fails.
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String data) throws Exception {
        // PKCS#1 v1.5 padding leaves 256 - 11 = 245 bytes of room in a 2048-bit block, so longer
        // UTF-8 text makes doFinal throw.
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, KEY_PAIR.getPublic()).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decrypt(String data) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, KEY_PAIR.getPrivate()).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher;
    }
}

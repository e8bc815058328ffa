/*
 * Seals a string with AES-256-GCM under a newly generated key and returns the Base64 cipher blob
 * together with the Base64 key. decryptText needs both to reverse it. Both sides share the byte
 * layout (IV, then cipher text with its 128-bit tag) and NO_WRAP Base64. encryptText turns any
 * failure into an IllegalStateException, while decryptText logs failures and returns a value.
 */
package general.cryptor;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import general.PrintLog;

/**
 * Encrypts a saved password with AES-GCM under a fresh random key per entry; the cipher text
 * carries its 12-byte IV in front. decryptText gives "" when the key or text do not match.
 */
public class CryptorUtils {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;

    public static Cryptor encryptText(String plainText) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey key = generator.generateKey();
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            // A null plainText is sealed as "", so it decrypts to "", the same value a failed
            // decryption returns.
            byte[] sealed = cipher.doFinal((plainText == null ? "" : plainText).getBytes(StandardCharsets.UTF_8));
            // A 10-byte UTF-8 password seals to 10 + 16 tag bytes = 26. With the IV that is 38
            // bytes, or 52 Base64 characters.
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return new Cryptor(Base64.encodeToString(out, Base64.NO_WRAP),
                    Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException("AES not available", e);
        }
    }

    public static String decryptText(String keyBase64, String cipherBase64) {
        try {
            byte[] in = Base64.decode(cipherBase64, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is taken from the first 12 decoded bytes, and the tag length must match the
            // 128 used when sealing. Input shorter than 12 bytes gives a negative length below and
            // ends in the catch.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(keyBase64, Base64.NO_WRAP), "AES"),
                    new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            PrintLog.e("CryptorUtils", "decrypt failed: " + e);
            return "";
        }
    }
}

package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key and initialisation vector given as text: the key is the
 * SHA-256 digest of the key text and the vector the first 16 bytes of the digest of the vector
 * text. Cipher text is Base64.
 */
public class AesCipher {
    public final SecretKeySpec key;
    public final IvParameterSpec iv;

    public AesCipher(String key, String iv) {
        this.key = new SecretKeySpec(digest(key), "AES");
        this.iv = new IvParameterSpec(Arrays.copyOf(digest(iv), 16));
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the Base64 cipher text of the text, or null for null text or when encryption fails.
     */
    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logError("AesCipher", e);
            return null;
        }
    }

    /**
     * Returns the text of the Base64 cipher text. Empty cipher text gives empty text.
     */
    public String decryptText(String cipherText) throws CipherException {
        if (cipherText.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    /**
     * As {@link #decryptText}, but null text or text that can't be decrypted gives null.
     */
    public String decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            return decryptText(cipherText);
        } catch (CipherException e) {
            Logger.logError("AesCipher", e);
            return null;
        }
    }
}

/*
 * Decrypts a Base64 string: the decoded bytes are read as UTF-8 text and passed to an AesCipher's
 * decryptText. Encoding, cipher and illegal-state failures are logged and yield null, so callers
 * must handle a null result.
 */
package unnamed;

import android.util.SparseArray;

import java.io.UnsupportedEncodingException;

public class StringCipher {


    public static String decrypt(String text) {

        AesCipher aesCipher = new AesCipher("SECRET_KEY_PLACEHOLDER", "SECRET_IV_PLACEHOLDER");

        try {
            String encryptedText = new String(Base64Codec.decode(text), "UTF8");
            return aesCipher.decryptText(encryptedText);
        } catch (UnsupportedEncodingException e) {
            Logger.logError("rr", e);
        } catch (CipherException e) {
            Logger.logError("rr", e);
        } catch (IllegalStateException e) {
            Logger.logError("rr", e);
        }

        return null;
    }

    public static SparseArray<String> cache = new SparseArray<>();
}

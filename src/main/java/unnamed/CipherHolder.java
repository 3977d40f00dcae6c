/*
 * Lazily builds two AesCipher instances, each from a key and IV that a temporary cipher decrypts
 * from Base64-decoded text. Both getters are synchronized on the class, and getPrimaryKey builds
 * the secondary cipher first. A failure is logged and leaves the field null, so the getter returns
 * null and the next call tries again.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class CipherHolder {
	/**
	 * Being public, this can be assigned directly, which skips the lazy build.
	 */
	public static AesCipher primaryKey;
	public static AesCipher secondaryKey;

	public static synchronized AesCipher getPrimaryKey() {
		if(primaryKey == null) {
			AesCipher temp;
			String key, iv;
			try {
				temp = new AesCipher("", "");
				getSecondaryKey();
				key = temp.decrypt(new String(Base64Codec.decode(""), "UTF8"));
				iv = temp.decrypt(new String(Base64Codec.decode(""), "UTF8"));
				primaryKey = new AesCipher(key, iv);
			} catch (UnsupportedEncodingException ex1) {
				Logger.error("", ex1);
			} catch (CipherException ex2) {
				Logger.error("", ex2);
			} catch (IllegalStateException ex3) {
				Logger.error("", ex3);
			}
		}

		return primaryKey;
	}

	public static synchronized AesCipher getSecondaryKey() {
		if(secondaryKey == null) {
			AesCipher temp;
			String key, iv;
			try {
				temp = new AesCipher("", "");
				key = temp.decrypt(new String(Base64Codec.decode(""), "UTF8"));
				iv = temp.decrypt(new String(Base64Codec.decode(""), "UTF8"));
				secondaryKey = new AesCipher(key, iv);
			} catch (UnsupportedEncodingException ex1) {
				Logger.error("", ex1);
			} catch (CipherException ex2) {
				Logger.error("", ex2);
			} catch (IllegalStateException ex3) {
				Logger.error("", ex3);
			}
		}
			return secondaryKey;

	}
}

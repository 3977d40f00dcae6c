package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * <p>Utility class to manage MD5 hash.</p>
 */
public class Md5Hasher {

    /**
     * Hashes a string with MD5.
     * @param s is the string to be hashed
     * @return the hash in hexadecimal characters in upper case, or null if s is null
     */
    public static String md5Hex(String s) {
        if (s == null) {
            return null;
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.error("uv", e);
        }
        byte[] buffer = s.getBytes();
        digest.update(buffer, 0, buffer.length);
        byte[] digestBytes = digest.digest();
        String hexString = new String();

        // Appends "0" in case that the hex value is less than 16
        for (int i = 0; i < digestBytes.length; i++) {
            // Masks the signed byte to 0..255, so byte -1 becomes 255 and prints as ff rather than
            // ffffffff.
            int value = digestBytes[i] & 0xff;
            if (value <= 15) {
                hexString = StringUtils.concat(hexString, "0").toString();
            }
            hexString = StringUtils.newBuilder(hexString).append(Integer.toHexString(value)).toString();

        }

        // Locale.US keeps the upper-casing independent of the default locale. The 16 digest bytes
        // give 32 hex characters.
        return hexString.toUpperCase(Locale.US);
    }
}

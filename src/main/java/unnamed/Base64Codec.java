package unnamed;

import android.util.Base64;

/**
 * Base64 decoding over {@link android.util.Base64} that reports bad input as a
 * {@link CipherException}.
 */
public final class Base64Codec {

    /**
     * Options for the short URL-safe form without padding, such as a 22-character UUID in a link.
     */
    public static final int DECODE_OPTIONS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private Base64Codec() {
    }

    public static byte[] decode(String text) throws CipherException {
        byte[] bytes = text.getBytes();
        return decode(bytes, 0, bytes.length, Base64.DEFAULT);
    }

    public static byte[] decode(byte[] input, int offset, int length, int options) throws CipherException {
        try {
            return Base64.decode(input, offset, length, options);
        } catch (IllegalArgumentException e) {
            throw new CipherException(e);
        }
    }
}

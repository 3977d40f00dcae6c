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
        // android.util.Base64 skips characters outside the alphabet, so they are refused here
        String others = ((options & Base64.URL_SAFE) != 0 ? "-_" : "+/")
                + ((options & Base64.NO_PADDING) != 0 ? "" : "=")
                + ((options & Base64.NO_WRAP) != 0 ? "" : "\r\n");
        for (int i = offset; i < offset + length; i++) {
            char c = (char) input[i];
            if (!(c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || others.indexOf(c) >= 0)) {
                throw new CipherException("Not a base64 character: " + c);
            }
        }
        try {
            return Base64.decode(input, offset, length, options);
        } catch (IllegalArgumentException e) {
            throw new CipherException(e);
        }
    }
}

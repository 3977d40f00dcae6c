package unnamed;

import java.nio.charset.Charset;

public final class BufferUtil {
    /**
     * The UTF-8 {@link Charset}.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Returns true if {@code byteCount} bytes at {@code aOffset} in {@code a} are equal to
     * the bytes at {@code bOffset} in {@code b}.
     */
    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) if (a[i + aOffset] != b[i + bOffset]) return false;
        return true;
    }

    /**
     * Throws {@link ArrayIndexOutOfBoundsException} if {@code offset} or {@code byteCount} is
     * negative, {@code offset > size} or {@code byteCount > size - offset}.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    /**
     * Rethrows {@code throwable} using Java generics trickery, even if it's
     * a checked exception.
     */
    public static void sneakyRethrow(Throwable throwable) {
        BufferUtil.<Error>sneakyThrow2(throwable);
    }
    @SuppressWarnings("unchecked") private static <T extends Throwable> void sneakyThrow2(
            Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Reverses the order of the four bytes in {@code i}.
     */
    public static int reverseBytes(int i) {
        return (i & 0xff) << 24
                | (i & 0xff000000) >>> 24
                | (i & 0xff0000) >>> 8
                | (i & 0xff00) << 8;
    }

    /**
     * Reverses the order of the two bytes in {@code s}.
     */
    public static short reverseBytesShort(short s) {
        return (short) (s << 8 | s >>> 8 & 0xff);
    }
}

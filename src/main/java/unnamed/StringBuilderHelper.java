package unnamed;

/**
 * String helpers under another name: see {@link StringUtils}.
 */
public class StringBuilderHelper extends StringUtils {

    public static StringBuilder create(String a, String b) {
        return concat(a, b);
    }
}

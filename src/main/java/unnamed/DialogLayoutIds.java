/*
 * Holds fixed int ids for two dialog layouts.
 */
package unnamed;

public final class DialogLayoutIds {
    public static final int file_dialog_main = 2131492979;
    public static final int file_dialog_row = 2131492980;
}

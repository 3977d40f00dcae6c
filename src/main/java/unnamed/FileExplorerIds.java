/*
 * Groups literal int identifiers for the file explorer; each is a compile-time constant, so
 * callers inline the number.
 */
package unnamed;

public final class FileExplorerIds {
    public static final int fileexp_cancel = 2131755408;
    public static final int fileexp_cant_read_folder = 2131755409;
    public static final int fileexp_create = 2131755410;
    public static final int fileexp_file_name = 2131755411;
    public static final int fileexp_location = 2131755412;
    public static final int fileexp_new = 2131755413;
    public static final int fileexp_no_data = 2131755414;
    public static final int fileexp_select = 2131755415;
}

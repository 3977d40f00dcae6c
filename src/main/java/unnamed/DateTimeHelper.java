package unnamed;

/**
 * The app's time under another name: see {@link DateTimeUtils}.
 */
public class DateTimeHelper extends DateTimeUtils {
}

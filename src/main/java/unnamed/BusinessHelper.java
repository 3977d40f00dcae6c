package unnamed;

/**
 * The app's shared helpers under another name: see {@link AppUtils}.
 */
public class BusinessHelper extends AppUtils {
}

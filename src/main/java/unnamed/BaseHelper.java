package unnamed;

/**
 * Base of the notification helpers (NotificationHelper, ErrorActionHandler). It holds no state of
 * its own.
 */
public class BaseHelper {
}

package unnamed;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.TimeZone;

/**
 * The app's time: the device clock, in the device's time zone.
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * Called once at start, before the first use of {@link #now}.
     */
    public static void init(Context context) {
        refresh();
    }

    public static DateTime now() {
        return new DateTime();
    }

    /**
     * Reads the device's time zone again, so that times follow a zone change made while the app
     * runs.
     */
    public static void refresh() {
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }

    public static void refreshTime() {
        refresh();
    }

    /**
     * The starting point of the image sync of a new or reset device: the moment of the reset, so
     * that only images changed afterwards are sent.
     */
    public static DateTime getDefaultSyncDateTime() {
        return now();
    }
}

package unnamed;

import android.content.Context;

import org.joda.time.DateTime;

/**
 * The app's time, kept by the network-time library ({@link TempoScheduler}).
 */
public class DateTimeUtils {

    protected DateTimeUtils() {
    }

    /**
     * Called once at start: starts the time library.
     */
    public static void init(Context context) {
        TempoScheduler.initialize();
    }

    public static DateTime now() {
        return new DateTime(TempoScheduler.now());
    }

    /**
     * Syncs the time library again, so that a sync that follows starts from fresh time.
     */
    public static void refresh() {
        TempoScheduler tempo = SchedulerRegistry.scheduler;
        if (tempo != null) {
            tempo.triggerSync();
        }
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

package unnamed;

import android.app.Activity;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time-zone spinner of the business editor: one item per zone the device knows.
 */
public class TimeZoneUtil {

    /**
     * A zone in a spinner, shown as its offset and id, e.g. "(GMT+01:00) Europe/Rome".
     */
    public static class TimeZoneItem {
        public final TimeZone timeZone;

        public TimeZoneItem(TimeZone timeZone) {
            this.timeZone = timeZone;
        }

        @Override
        public String toString() {
            int minutes = Math.abs(timeZone.getRawOffset()) / 60000;
            return String.format(Locale.US, "(GMT%s%02d:%02d) %s", timeZone.getRawOffset() < 0 ? "-" : "+",
                    minutes / 60, minutes % 60, timeZone.getID());
        }
    }

    /**
     * Fills the spinner and selects the zone of the given id, or the device's zone when the id
     * is empty or unknown.
     */
    public static void setupSpinner(Activity activity, Spinner spinner, String timeZoneId) {
        ArrayList<TimeZoneItem> items = new ArrayList<>();
        String selectedId = TimeZone.getDefault().getID();
        for (String id : TimeZone.getAvailableIDs()) {
            items.add(new TimeZoneItem(TimeZone.getTimeZone(id)));
            if (id.equals(timeZoneId)) {
                selectedId = id;
            }
        }
        AsyncTaskHelper.setSpinnerItems(spinner, StringResources.select_time_zone, items.toArray());
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).timeZone.getID().equals(selectedId)) {
                spinner.setSelection(i);
                break;
            }
        }
    }
}

package unnamed;

import android.widget.DatePicker;

/**
 * Listens for date changes in a date picker.
 *
 */
public class DatePickerListener implements
    DatePicker.OnDateChangedListener {

    /**
     * Does nothing, so registering it leaves date changes unhandled.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    }
}

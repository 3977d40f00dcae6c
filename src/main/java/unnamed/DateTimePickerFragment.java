/*
 * Fragment shown inside a FooterBar host that lets the user pick a date and time. Callers build
 * its arguments with newArguments, and onCreateView reads them back, finds the host by the stored
 * tag, inflates the themed layout, seeds both pickers and wires the host's two footer buttons. On
 * accept, the result goes to the hosting activity if it implements DateTimeSelectionListener.
 * Otherwise it is packed into a DateTime, handed to AppUtils.createFullActionIntent, and the host
 * is closed. onAttach must have run before accept is pressed, because it decides whether listener
 * is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import org.joda.time.DateTime;

public class DateTimePickerFragment extends Fragment{

    /**
     * Set in onAttach only when the activity implements the interface. It stays null otherwise,
     * which sends accept down the intent path.
     */
    public DateTimeSelectionListener listener;

    public static final String TAG = DateTimePickerFragment.class.getSimpleName();

    /**
     * Style resource id read from the THEME argument and wrapped around the activity to theme the
     * inflated layout.
     */
    public int theme;

    public DateTimePickerViews views;

    /**
     * FooterBar fragment found by the FRAGMENT_TAG argument; it owns the title view and the footer
     * buttons this fragment configures.
     */
    public FooterBar host;


    public static class DateTimePickerViews {
        public DatePicker datePicker;
        public TimePicker timePicker;
    }

    /**
     * The keys written here must match the ones onCreateView reads back. dateTime must not be
     * null, because onCreateView reads its fields directly.
     */
    public static Bundle newArguments(String tag, int theme, DateTime dateTime, String title) {
        Bundle arguments = new Bundle();

        arguments.putInt("THEME", theme);
        arguments.putString("FRAGMENT_TAG", tag);
        arguments.putSerializable(DateTime.class.getName(), dateTime);
        arguments.putString("TITLE", title);

        return arguments;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            listener = (DateTimeSelectionListener) activity;

        } catch (ClassCastException e) {
            // the host does not listen; the selection is broadcast instead
        }
    }

    public interface DateTimeSelectionListener {
        /**
         * month is 1-based, because the accept handler adds 1 to DatePicker's 0-based month. hour
         * and minute come boxed from the time picker.
         */
        void onDateTimeSelected(FooterBar source, int year, int month,
                                int day, Integer hour, Integer minute);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        theme = getArguments().getInt("THEME");
        // A fragment with the given tag must exist and must be a FooterBar, since every later step
        // writes to host.
        host = (FooterBar)getActivity().getSupportFragmentManager().findFragmentByTag(getArguments().getString("FRAGMENT_TAG"));

        // Wrapping the activity in the argument theme and cloning the inflater with it makes the
        // picker widgets use that theme instead of the activity's.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), theme);
        LayoutInflater localInflater = ((LayoutInflater) contextThemeWrapper
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .cloneInContext(contextThemeWrapper);
        View layout = localInflater.inflate(
                AppCompatLayouts.date_time_picker,
                container, false);

        views = new DateTimePickerViews();

        views.datePicker = (DatePicker) layout.findViewById(ViewIds.pckr_date);
        views.timePicker = (TimePicker) layout.findViewById(ViewIds.pckr_time);

        String title = getArguments().getString("TITLE");
        host.getTitleView().setText(title);

        views.datePicker.updateDate(DateTimeUtils.now().getYear()+1,
                DateTimeUtils.now().getMonthOfYear()-1,
                DateTimeUtils.now().dayOfMonth().get());

        // Dates before the current moment cannot be picked.
        views.datePicker.setMinDate(DateTimeUtils.now().getMillis());

        DateTime dateTime = (DateTime) getArguments().getSerializable(DateTime.class.getName());

        // Joda months are 1-based and DatePicker months are 0-based, hence the -1; for example,
        // March (3) becomes index 2.
        views.datePicker.updateDate(dateTime.getYear(), dateTime.getMonthOfYear()-1, dateTime.getDayOfMonth());
        // Follows the device's 12/24-hour setting.
        views.timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        views.timePicker.setCurrentHour(dateTime.getHourOfDay());
        views.timePicker.setCurrentMinute(dateTime.getMinuteOfHour());

        // Cancel reuses the host's close listener, so it dismisses the host without reporting a
        // selection.
        host.getFirstButton().setVisibility(View.VISIBLE);
        host.getFirstButton().setText(getString(StringResourceIds.cancel));
        host.getFirstButton().setOnClickListener(host.getCloseListener());
        host.getSecondButton().setVisibility(View.VISIBLE);
        host.getSecondButton().setText(getString(StringResourceIds.accept));
        host.getSecondButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        // The month goes back to 1-based: a picker month of 2 is reported as 3.
                        listener.onDateTimeSelected(
                                host,
                                views.datePicker.getYear(), views.datePicker
                                        .getMonth() + 1,
                                views.datePicker.getDayOfMonth(),
                                views.timePicker.getCurrentHour(),
                                views.timePicker.getCurrentMinute());
                    } else {
                        // Joda's five-argument constructor takes the year, the 1-based month, the
                        // day, the hour and the minute in the default zone, with seconds set to
                        // zero.
                        DateTime deliveryDate = new DateTime(
                                views.datePicker.getYear(),
                                views.datePicker.getMonth() + 1,
                                views.datePicker.getDayOfMonth(),
                                views.timePicker.getCurrentHour(),
                                views.timePicker.getCurrentMinute());
                        // 38 is the same event code that GuestOrderEditFragment's receiver handles
                        // by reading the picked date.
                        AppUtils.createFullActionIntent(OrderActions.EDIT_ACTION, Integer.valueOf(38), null, null, null, null, deliveryDate);

                        // Only this branch closes the host; when a listener is set, the host stays
                        // open after accept.
                        host.getCloseListener().onClick(null);
                    }
                } catch (Exception ex) {
                    // Exceptions from either path are logged here and do not propagate out of
                    // onClick.
                    Logger.error(TAG,
                            ex
                    );
                }
            }
        });

        return layout;
    }
}

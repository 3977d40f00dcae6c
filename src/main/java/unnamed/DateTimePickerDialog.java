package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The dialog that holds a DateTimePickerFragment; its arguments come from
 * DateTimePickerFragment.newArguments with this TAG.
 */
public class DateTimePickerDialog extends BaseDialogFragment {
    public static final String TAG = DateTimePickerDialog.class.getSimpleName();

    @Override
    public Fragment getContentFragment() {
        Fragment fragment = new DateTimePickerFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }
}

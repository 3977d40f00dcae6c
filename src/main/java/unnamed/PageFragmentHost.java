/*
 * Dialog host whose content is a DateTimePickerFragment carrying this dialog's own arguments, and
 * whose view fades in each time the dialog starts.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class PageFragmentHost
        extends
        BaseDialogFragment {

    // ----------------------------------------
    // 		Static Fields
    // ----------------------------------------
    public static final String NAME = PageFragmentHost.class.getName();

    @Override
    public void onStart() {

        super.onStart();

        // Runs after super.onStart so the view it animates already exists.
        AsyncTaskHelper.fadeIn(getView());

    }

    @Override
    public Fragment getContentFragment() {
        Fragment fragment = new DateTimePickerFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }
}

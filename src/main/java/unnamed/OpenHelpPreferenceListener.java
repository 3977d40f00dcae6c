/*
 * Opens the feedback screen from the given activity when a preference is clicked.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;

public final class OpenHelpPreferenceListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public OpenHelpPreferenceListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AsyncTaskHelper.openFeedback(activity);
        // Returning false reports the click as not handled to the preference framework.
        return false;
    }
}

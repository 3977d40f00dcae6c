/*
 * Preference click listener that opens the licenses screen from the held activity and returns
 * false, so the click counts as not handled.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;

public final class SettingsPreferenceListener implements Preference.OnPreferenceClickListener {

	public final Activity activity;

	public SettingsPreferenceListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		NavigationActions.openLicenses(activity);
		return false;
	}
}

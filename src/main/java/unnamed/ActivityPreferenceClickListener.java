/*
 * On a preference click, calls AppUtils.syncIfNeeded with the stored activity and returns false,
 * so the click is not reported as handled.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;

public final class ActivityPreferenceClickListener implements Preference.OnPreferenceClickListener {

	public final Activity activity;

	public ActivityPreferenceClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AppUtils.syncIfNeeded(this.activity);
		return false;
	}
}

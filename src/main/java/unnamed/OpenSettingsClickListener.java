/*
 * Preference click handler that hands its activity to ActionLogger.openAppStore and returns false,
 * so the click counts as not handled and the preference's default behaviour still runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;

public final class OpenSettingsClickListener implements Preference.OnPreferenceClickListener {

    public final Activity activity;

    public OpenSettingsClickListener(Activity act) {
        activity = act;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ActionLogger.openAppStore((Context) activity);
        return false;
    }
}

package unnamed;

import android.app.Activity;
import android.preference.Preference;

/**
 * Click on "clear local data" in the synchronization behaviour screen: asks for confirmation
 * (ClearLocalDataTask) before the local data is dropped and synced again.
 */
public class SyncController implements Preference.OnPreferenceClickListener {

    public final Activity activity;

    public SyncController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            new ClearLocalDataTask(this).call();
        } catch (Exception e) {
            AsyncTaskHelper.showError(activity, e);
        }
        return true;
    }
}

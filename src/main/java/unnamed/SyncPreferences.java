package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * The preferences of the synchronization behaviour screen, found by key in
 * preferences_sync_behavior: the sync interval, a sync now and the clearing of the local data.
 */
public class SyncPreferences {
    public ListPreference syncInterval;
    public Preference synchronize;
    public Preference clearLocalData;
}

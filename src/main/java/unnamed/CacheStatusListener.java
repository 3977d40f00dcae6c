package unnamed;

import android.content.Context;
import android.preference.Preference;

/**
 * The context and the settings whose image-cache preference CacheSummaryUpdater labels.
 */
public class CacheStatusListener {
    public Context context;
    public Settings settingsFragment;

    public static class Settings {
        public Preference cachePreference;
    }
}

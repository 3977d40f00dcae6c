package unnamed;

import android.preference.Preference;

/**
 * The preferences of the information screen, found by key in preferences_info: the app version
 * and the device id.
 */
public class AboutPreferences {
    public Preference version;
    public Preference deviceId;
}

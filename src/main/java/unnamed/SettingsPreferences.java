package unnamed;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;

/**
 * The preferences of the general settings screen, found by key in preferences_general. Filled from
 * the settings and written back to them by AppUtils.bindSettingsPreferences/saveSettingsPreferences.
 */
public class SettingsPreferences {
    public CheckBoxPreference lowLight;
    public CheckBoxPreference vibrate;
    public CheckBoxPreference notifications;
    public CheckBoxPreference sounds;
    public CheckBoxPreference immersiveMode;
    public CheckBoxPreference autostartAtBootTime;
    public CheckBoxPreference alwaysInTheForeground;
    public EditTextPreference screenInactivityMinTime;
    public EditTextPreference serverBaseUri;
}

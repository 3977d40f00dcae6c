/*
 * Holds two preference screens, a primary and a secondary, in public mutable fields.
 */
package unnamed;

import android.preference.PreferenceScreen;

public class PreferenceScreenHolder {
    public PreferenceScreen primaryScreen;
    public PreferenceScreen secondaryScreen;
}

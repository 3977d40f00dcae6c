package unnamed;

import com.ixlara.slideplayer.R;

/**
 * Preference xml resource ids. The values come from R, so they are the numbers aapt gives.
 */
public final class PreferenceXmlIds {
    public static final int preference_headers = R.xml.preference_headers;
    public static final int preferences_general = R.xml.preferences_general;
    public static final int preferences_sync_behavior = R.xml.preferences_sync_behavior;
    public static final int preferences_order_management = R.xml.preferences_order_management;
    public static final int preferences_errors_treatment = R.xml.preferences_errors_treatment;
    public static final int preferences_credits = R.xml.preferences_credits;
    public static final int preferences_info = R.xml.preferences_info;
    public static final int preferences_feedback = R.xml.preferences_feedback;
}

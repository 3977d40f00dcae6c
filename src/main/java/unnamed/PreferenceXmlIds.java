package unnamed;

import com.ixlara.slideplayer.R;

/**
 * Preference xml resource ids. The values come from R, so they are the numbers aapt gives.
 */
public final class PreferenceXmlIds {
}

package unnamed;

import com.ixlara.slideplayer.R;

/**
 * Colour resource ids. The values come from R, so they are the numbers aapt gives.
 */
public final class ColorRes {
}

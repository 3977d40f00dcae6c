package unnamed;

import com.ixlara.slideplayer.R;

/**
 * Colour resource ids. The values come from R, so they are the numbers aapt gives.
 */
public final class ColorRes {
    public static final int chalk_darker_100 = R.color.chalk_darker_100;
    public static final int transparent = R.color.transparent;
    public static final int white_100 = R.color.white_100;
}

/*
 * Gives the colour resources from the slide player's R class short names in this package, such as
 * ColorRes.red; nothing is computed.
 */
package unnamed;

import com.ixlara.slideplayer.R;

/**
 * Colour resource ids. The values come from R, so they are the numbers aapt gives.
 */
public final class ColorRes {
    /**
     * Each constant mirrors the R.color field of the same name, so a new colour needs both the
     * resource and a line here.
     */
    public static final int blue_100 = R.color.blue_100;
    public static final int chalk_darker_100 = R.color.chalk_darker_100;
    public static final int gray_100 = R.color.gray_100;
    public static final int gray_50 = R.color.gray_50;
    public static final int green_100 = R.color.green_100;
    public static final int orange_100 = R.color.orange_100;
    public static final int red = R.color.red;
    public static final int transparent = R.color.transparent;
    public static final int white = R.color.white;
    public static final int white_100 = R.color.white_100;
    public static final int yellow = R.color.yellow;
    public static final int yellow_100 = R.color.yellow_100;
}

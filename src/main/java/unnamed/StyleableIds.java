package unnamed;

import com.ixlara.slideplayer.R;

/**
 * Styleables of the app's own views: the attribute array and each attribute's index in it. The
 * values come from R, so they are the ones aapt gives.
 */
public final class StyleableIds {
    public static final int[] MaxWidthViewLayout = R.styleable.MaxWidthViewLayout;
    public static final int MaxWidthViewLayout_maxWidth = R.styleable.MaxWidthViewLayout_maxWidth;
}

package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Images shown where an entity has none of its own.
 */
public class ImageDefaults {
    /**
     * Shown instead of a large image that the licence does not cover.
     */
    public static Integer defaultResId = DrawableIds.bg_default;

    public static Drawable getDefaultBackground() {
        return CrashReporter.app.getResources().getDrawable(DrawableIds.bg_default);
    }
}

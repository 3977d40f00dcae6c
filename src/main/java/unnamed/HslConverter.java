package unnamed;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public class HslConverter {

    /**
     * Colour from hue in degrees, saturation and lightness in percent, and alpha in 0..1.
     */
    public static int toColor(float hue, float saturation, float lightness, float alpha) {
        int rgb = ColorUtils.HSLToColor(new float[]{hue, saturation / 100f, lightness / 100f});
        return Color.argb(Math.round(alpha * 255), Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }
}

/*
 * Blends two ARGB colors by compositing color1 over color2, and replaces a color's alpha byte.
 * blendColors finds the combined alpha first and passes it to blendChannel for each of the red,
 * green and blue channels.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {
    private static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal();

    public static int blendColors(int color1, int color2) {
        int color2Alpha = Color.alpha(color2);
        int color1Alpha = Color.alpha(color1);
        // Combined alpha is 255 - (255-a1)(255-a2)/255. If either alpha is 255, the result is 255.
        // If both are 0, the result is 0, and blendChannel then returns 0 for every channel.
        int alphaSum = 255 - (((255 - color1Alpha) * (255 - color2Alpha)) / 255);
        return Color.argb(alphaSum, blendChannel(Color.red(color1), color1Alpha, Color.red(color2), color2Alpha, alphaSum), blendChannel(Color.green(color1), color1Alpha, Color.green(color2), color2Alpha, alphaSum), blendChannel(Color.blue(color1), color1Alpha, Color.blue(color2), color2Alpha, alphaSum));
    }

    public static int blendChannel(int c1, int a1, int c2, int a2, int a) {
        if (a == 0) {
            return 0;
        }
        // Color1's channel gets its full alpha weight, and color2's is scaled by what color1
        // leaves uncovered. For example, a1 = 255 drops color2 entirely.
        return (((c2 * a2) * (255 - a1)) + ((c1 * 255) * a1)) / (a * 255);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            // Keeps the low 24 RGB bits and puts the alpha in the top byte; values outside 0..255
            // throw.
            return (16777215 & color) | (alpha << 24);
        }
        throw new IllegalArgumentException("alpha must be between 0 and 255.");
    }
}

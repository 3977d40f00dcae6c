package unnamed;

/**
 * Steps of the RGB to HSL conversion, for colour channels in 0..1 with max and min the largest and
 * smallest channel.
 */
public class ColorMath {

    /**
     * Hue in degrees when red is the largest channel: num / (max - min), shifted by add and
     * wrapped at mod.
     */
    public static float wrappedHue(float max, float min, float num, float add, float mod) {
        return (num / (max - min) + add) % mod;
    }

    /**
     * Hue in degrees when green or blue is the largest channel: num / (max - min) plus the
     * channel's offset.
     */
    public static float offsetHue(float max, float min, float num, float add) {
        return num / (max - min) + add;
    }

    /**
     * Saturation for a lightness above one half: delta / (two - max - min).
     */
    public static float highLightnessSaturation(float two, float max, float min, float delta) {
        return delta / (two - max - min);
    }
}

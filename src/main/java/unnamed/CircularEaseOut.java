package unnamed;

public class CircularEaseOut extends Easing {
    @Override
    public Float interpolate(float time, float begin, float change, float duration) {
        // Computes begin + change * (1 - sqrt(1 - v^2)). v = 0 gives begin, v = 1 gives begin +
        // change, and v = 0.5 adds about 0.134 * change. If time exceeds duration, the result is
        // NaN.
        float v = time / duration;
        return Float.valueOf((((float) Math.sqrt((double) (1.0f - (v * v)))) - 1.0f) * -change + begin);
    }
}

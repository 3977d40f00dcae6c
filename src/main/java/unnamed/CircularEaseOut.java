package unnamed;

public class CircularEaseOut extends Easing {
    @Override
    public Float interpolate(float time, float begin, float change, float duration) {
        // Computes begin + change * sqrt(1 - (v - 1)^2). v = 0 gives begin, v = 1 gives begin +
        // change, and v = 0.5 adds about 0.866 * change. If time exceeds twice duration, the result is
        // NaN.
        float v = time / duration;
        return Float.valueOf(((float) Math.sqrt((double) (1.0f - ((v - 1.0f) * (v - 1.0f))))) * change + begin);
    }
}

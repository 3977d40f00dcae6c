package unnamed;

/**
 * Base of the easing curves. Each takes the elapsed time, the start value, the total change and
 * the duration and returns the value at that time; the base curve is linear, and the subclasses
 * override the method under the name they use.
 */
public class Easing {

    public Float evaluate(float time, float start, float change, float duration) {
        return change * time / duration + start;
    }

    public Float interpolate(float time, float start, float change, float duration) {
        return evaluate(time, start, change, duration);
    }

    public Float calculate(float time, float start, float change, float duration) {
        return evaluate(time, start, change, duration);
    }
}

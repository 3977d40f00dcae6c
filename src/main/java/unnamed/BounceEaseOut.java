/*
 * Computes a bounce-style ease-out curve from elapsed time, a start value, a total change and a
 * duration.
 */
package unnamed;

public class BounceEaseOut extends Easing {

    @Override
    public Float evaluate(final float timeMs, final float startValue, final float changeInValue, final float totalTime) {
        // t is elapsed time over totalTime, and each branch bends t into a parabola segment; for t
        // = 0.5, t becomes 0.5 - 0.5455 = -0.0455, giving 7.5625 * 0.00207 + 0.75 ≈ 0.766.
        float s, t = timeMs / totalTime;

        if (t < (float) (1 / 2.75)) {
            return changeInValue * (7.5625f * t * t) + startValue;
        } else if (t < (float) (2 / 2.75)) {
            s = 0.75f;
            t -= (float) (1.5 / 2.75);
            return changeInValue * (7.5625f * t * t + s) + startValue;
        } else if (t < 2.5 / 2.75) {
            s = 0.9375f;
            t -= (float) (2.25 / 2.75);
            return changeInValue * (7.5625f * t * t + s) + startValue;
        } else {
            // At t = 1, t becomes about 0.0455, so 7.5625 * t * t is 0.015625, which lifts
            // 0.984375 to exactly 1.0 and the result ends at startValue + changeInValue.
            s = 0.984375f;
            t -= (float) (2.625 / 2.75);
            return changeInValue * (7.5625f * t * t + s) + startValue;
        }
    }

}

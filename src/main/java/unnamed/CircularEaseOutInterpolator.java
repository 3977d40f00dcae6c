/*
 * Circular ease-out: returns b + c·sqrt(1 − (t/d − 1)²), which goes from b at t = 0 to b + c at t
 * = d.
 */
package unnamed;

public class CircularEaseOutInterpolator extends Easing {

	@Override
	public Float calculate(final float t, final float b, final float c, final float d) {
		float _t = t / d;
		_t = (_t - 1);
		return c * (float) Math.sqrt(1 - _t * _t) + b;
	}
}

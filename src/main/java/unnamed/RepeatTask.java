/*
 * Starts the next round for an AnimationRepeater: a negative count passes unchanged, so repeats
 * never end; a positive count drops by one; zero does nothing.
 */
package unnamed;

public class RepeatTask implements Runnable {

	public final AnimationRepeater repeater;

	public RepeatTask(AnimationRepeater repeater) {
		this.repeater = repeater;
	}

	@Override
	public void run() {
		AnimationRepeater r = this.repeater;
		if (r.repeatCount < 0) {
			r.owner.animate(r.animation, r.duration, r.delay, r.repeatCount, r.view);
		} else if (r.repeatCount > 0) {
			r.owner.animate(r.animation, r.duration, r.delay, r.repeatCount - 1, r.view);
		}

	}
}

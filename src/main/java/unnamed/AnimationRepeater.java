/*
 * Animation end callback that schedules the next round of a repeating view animation, carrying the
 * helper, view, remaining count, animation, duration and delay needed to start it.
 */
package unnamed;

import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import android.view.View;

public class AnimationRepeater implements YoYo.AnimatorCallback {

	public final ViewAnimationHelper owner;
	public final View view;
	public final int repeatCount;
	public final AnimationTechnique animation;
	public final int duration;
	public final int delay;

	public AnimationRepeater(final ViewAnimationHelper owner, final View view, final int repeatCount, final AnimationTechnique animation, final int duration, final int delay) {
		this.owner = owner;
		this.view = view;
		this.repeatCount = repeatCount;
		this.animation = animation;
		this.duration = duration;
		this.delay = delay;
	}

	@Override
	public void call(final Animator animator) {
		// The helper drops the view's hash code on stop, so this check is what ends the repeat
		// chain; otherwise a RepeatTask runs after the delay.
		final boolean hasId = owner.ids.contains(this.view.hashCode());
		if (hasId) {
			this.view.postDelayed(new RepeatTask(this), this.delay);
		}
	}
}

/*
 * Shared registry and driver for repeating view animations. startAnimation registers the view's
 * hash code and plays the animation; each end posts, through AnimationRepeater and RepeatTask,
 * another round after the delay with the count lowered, until it reaches zero, when the view fades
 * out over 1500 ms and becomes GONE. stopAnimation removes the hash code, which ends the chain at
 * its next step.
 */
package unnamed;

import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimationHelper {

	public static ViewAnimationHelper instance = null;

	public List<Integer> ids = new ArrayList<>();

	/**
	 * Synchronized so concurrent first calls still create a single instance.
	 */
	public synchronized static ViewAnimationHelper getInstance() {
		if (instance == null) {
			instance = new ViewAnimationHelper();
		}
		return instance;
	}

	public final void animate(AnimationTechnique animation, int dur, int delay, int repeatCount, View view) {
		// A zero count fades out and hides the view whether or not it is still registered.
		if (repeatCount == 0) {
			YoYo.AnimationComposer composer = YoYo.with(AnimationTechnique.FadeOut.getAnimator());
			composer.duration(1500L);
			YoYo.AnimatorCallback hideCallback = new YoYo.AnimatorCallback() {
				@Override
				public void call(Animator animator) {
					view.setVisibility(View.GONE);
				}
			};
			composer.onEnd(hideCallback);
			composer.playOn(view);
		} else if (!ids.contains(view.hashCode())) {
			return;
		} else {
			YoYo.AnimationComposer composer = YoYo.with(animation.getAnimator());
			composer.duration(dur);
			AnimationRepeater repeater = new AnimationRepeater(this, view, repeatCount, animation, dur, delay);
			composer.onEnd(repeater);
			composer.playOn(view);
		}
	}

	public void startAnimation(AnimationTechnique animation, int dur, int delay, int repeatCount, View view) {
		if (!ids.contains(view.hashCode())) {
			ids.add(view.hashCode());
		}
		animate(animation, dur, delay, repeatCount, view);
	}

	public void stopAnimation(View view){
		if (ids.contains(view.hashCode())) {
			ids.remove((Integer) view.hashCode());
		}
	}

}

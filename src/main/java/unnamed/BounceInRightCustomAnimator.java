/*
 * Entrance animator that slides a view in from its right, swinging past its resting position by
 * shrinking amounts, while fading from transparent to opaque.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class BounceInRightCustomAnimator extends BaseViewAnimator {
	@Override
	public void prepare(View target) {
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "translationX", target.getMeasuredWidth() + target.getWidth(),	-30F, 60F, -10F,		  30F, -5F,  10F, 0F
				),
				ObjectAnimator.ofFloat(target, "alpha", 0F, 1F, 1F, 1F)
		);
	}
}

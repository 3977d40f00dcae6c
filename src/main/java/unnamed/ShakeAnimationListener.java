/*
 * Each time the animation callback fires, it waits 5 seconds on the name view's queue and then
 * starts a shake animation on that view again. The restart is skipped if the owning fragment has
 * been destroyed by then.
 */
package unnamed;

import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class ShakeAnimationListener implements YoYo.AnimatorCallback {

    public final ProductViewFragment owner;

    public ShakeAnimationListener(ProductViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Animator animator) {
        owner.views.nameView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The delayed task can outlive the fragment, so this check prevents animating a
                // view that is no longer in use.
                if (!owner.destroyed) {
                    ViewAnimationHelper.getInstance().startAnimation(AnimationTechnique.Shake, 700, 5000, -1, owner.views.nameView);
                }
            }
        }, 5000L);
    }

}

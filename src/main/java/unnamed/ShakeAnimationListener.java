package unnamed;

import android.animation.Animator;

public class ShakeAnimationListener implements AnimationHelper.AnimationCallback {

    public final ProductViewFragment owner;

    public ShakeAnimationListener(ProductViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Animator animator) {
        // Restarts the shake 5000 ms after the animation callback. It is skipped if the fragment
        // was destroyed during the wait.
        owner.views.shakeView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!owner.destroyed) {
                    ViewAnimationHelper.getInstance().startAnimation(AnimationType.Shake, 700, 5000, -1, owner.views.shakeView);
                }
            }
        }, 5000L);
    }

}

package unnamed;

import android.view.View;

/**
 * Starts a repeating animation on a view when run; each run lasts a second and the next starts
 * three seconds after the previous one ends.
 */
public class DelayedAnimationTask implements Runnable {
    public final ViewAnimationHelper helper;
    public final AnimationTechnique technique;
    public final int repeatCount;
    public final View view;

    public DelayedAnimationTask(ViewAnimationHelper helper, AnimationTechnique technique, int repeatCount, View view) {
        this.helper = helper;
        this.technique = technique;
        this.repeatCount = repeatCount;
        this.view = view;
    }

    @Override
    public void run() {
        helper.startAnimation(technique, 1000, 3000, repeatCount, view);
    }
}

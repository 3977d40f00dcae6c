package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewAnimations {

    /**
     * Fades the view's alpha from one value to the other over durationMs, back and forth without
     * end when repeat is set.
     */
    public static ObjectAnimator blink(View view, float from, float to, int durationMs, boolean repeat) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(durationMs);
        if (repeat) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
        return animator;
    }
}

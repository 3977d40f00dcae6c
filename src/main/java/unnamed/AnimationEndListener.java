/*
 * Animation listener that acts only at the end: onAnimationEnd runs onEnd and logs any exception
 * under SlideshowFragment's tag instead of rethrowing, so a failing callback doesn't escape into
 * the animation framework. Start and repeat are ignored, and the stored fragment isn't read here.
 */
package unnamed;

import android.view.animation.Animation;

import java.util.concurrent.Callable;

/**
 * Calls the callable when the animation ends; a failure of the callable is logged.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    public final SlideshowFragment fragment;
    public final Callable<Void> onEnd;

    public AnimationEndListener(SlideshowFragment fragment, Callable<Void> onEnd) {
        this.fragment = fragment;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            onEnd.call();
        } catch (Exception e) {
            Logger.error(SlideshowFragment.TAG, e);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

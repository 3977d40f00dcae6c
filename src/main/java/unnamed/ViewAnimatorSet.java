/*
 * Runs a group of view animations as one unit, applying a shared delay and interpolator and
 * attaching one shared listener to each. That listener reports the group's start on the first
 * animation start and the group's end only once every animation has ended, then resets for the
 * next run.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class ViewAnimatorSet {
    public final ArrayList<ViewAnimation> animators = new ArrayList<>();

    public Interpolator interpolator;

    /**
     * -1 means no shared delay, so each animation keeps its own delay.
     */
    public long delay = -1;

    public boolean running;

    public ViewAnimationListener listener;

    public final ViewAnimationListenerAdapter animatorListener = new ViewAnimationListenerAdapter() {

        public boolean started = false;

        public int endCount = 0;

        @Override
        public void onAnimationStart(final View view) {
            // Only the first start in a run is passed on, so the group listener hears one start
            // and not one per view.
            if (started) return;

            started = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        @Override
        public void onAnimationEnd(final View view) {
            endCount++;
            // Ends the group when the end count equals the number of animations; with 3 animations
            // the third end fires the callback and resets the counters and the running flag.
            if (endCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                started = false;
                endCount = 0;
                running = false;
            }

        }

    };

    public void cancel() {
        // Does nothing when not running; otherwise it cancels each animation and clears the flag
        // without resetting the listener's counters.
        if (!running) return;

        for (ViewAnimation animator : animators) {
            animator.cancel();
        }

        running = false;
    }

    public void start() {
        // Ignored while a run is in progress, so a second call cannot start the animations twice.
        if (running) return;

        for (ViewAnimation animator : animators) {
            if (delay >= 0L) {
                animator.setDelay(delay);
            }
            if (interpolator != null) {
                // The view is held weakly, so the interpolator is skipped for a view that has
                // already been collected.
                final View ref = animator.viewRef.get();
                if (ref != null) {
                    ref.animate().setInterpolator(interpolator);
                }
            }
            animator.setListener(animatorListener);
            animator.start();

        }

        running = true;

    }

}

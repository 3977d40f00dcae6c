package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;

/**
 * The view animations the slides use: the library's own techniques plus two custom ones.
 */
public enum AnimationTechnique {
    FadeIn, FadeOut, Tada, Shake, BounceInRightCustom, PulseCustomBigBottomRight;

    /**
     * A new animator on each call, since an animator plays on one view at a time.
     */
    public BaseViewAnimator getAnimator() {
        switch (this) {
            case BounceInRightCustom:
                return new BounceInRightCustomAnimator();
            case PulseCustomBigBottomRight:
                return new BaseViewAnimator() {
                    @Override
                    protected void prepare(View target) {
                        // Grows by a quarter and back, anchored at the bottom-right corner.
                        target.setPivotX(target.getWidth());
                        target.setPivotY(target.getHeight());
                        getAnimatorAgent().playTogether(
                                ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.25f, 1f),
                                ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.25f, 1f));
                    }
                };
            default:
                return Techniques.valueOf(name()).getAnimator();
        }
    }
}

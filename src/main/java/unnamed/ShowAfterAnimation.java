package unnamed;

import android.animation.Animator;
import android.view.View;

/**
 * Animation callback that makes the fragment's container visible when the animation calls back.
 */
public class ShowAfterAnimation implements AnimatorHelper.AnimationCallback {

    public final ProductViewFragment view;

    public ShowAfterAnimation(ProductViewFragment view) {
        this.view = view;
    }

    @Override
    public void call(Animator animation) {
        view.views.container.setVisibility(View.VISIBLE);
    }

}

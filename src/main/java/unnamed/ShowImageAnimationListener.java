package unnamed;

import android.animation.Animator;
import android.view.View;

public class ShowImageAnimationListener
        implements
        AnimationHelper.AnimationCallback {

    public final ProductViewFragment owner;

    public ShowImageAnimationListener(ProductViewFragment owner) {

        this.owner = owner;
    }

    @Override
    public void call(Animator animation) {
        // The image becomes visible only when this callback fires, not before.
        owner.views.image.setVisibility(View.VISIBLE);
    }
}

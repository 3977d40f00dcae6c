/*
 * Animation callback that makes the owning product fragment's undiscounted price view visible once
 * called.
 */
package unnamed;

import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import android.view.View;

public class ShowImageAnimationListener
        implements
        YoYo.AnimatorCallback {

    public final ProductViewFragment owner;

    public ShowImageAnimationListener(ProductViewFragment owner) {

        this.owner = owner;
    }

    @Override
    public void call(Animator animation) {
        owner.views.priceWithoutDiscountView.setVisibility(View.VISIBLE);
    }
}

/*
 * A YoYo animator callback that makes the owning product fragment's description view visible when
 * the animation it is registered with calls it.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

public class DescriptionShowListener implements YoYo.AnimatorCallback {
    public final ProductViewFragment owner;

    public DescriptionShowListener(ProductViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Animator animator) {
        // Goes through owner.views, so the fragment's views must be set before the animation calls
        // back.
        owner.views.descriptionView.setVisibility(View.VISIBLE);
    }
}

/*
 * A YoYo animator callback that makes the holder fragment's name view visible whenever the
 * animation calls it.
 */
package unnamed;

import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import android.view.View;

public class AnimationCallback implements YoYo.AnimatorCallback {
    public final ProductViewFragment holder;

    public AnimationCallback(ProductViewFragment holder) {
        this.holder = holder;
    }

    @Override
    public void call(final Animator animation) {
        holder.views.nameView.setVisibility(View.VISIBLE);
    }
}

/*
 * Makes the host fragment's bottom panel visible when YoYo invokes this animation callback; the 0
 * passed to setVisibility is View.VISIBLE.
 */
package unnamed;

import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class AnimationShowListener implements YoYo.AnimatorCallback {
    public final ProductViewFragment host;

    public AnimationShowListener(ProductViewFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void call(Animator animator) {
        this.host.views.bottomPanel.setVisibility(0);
    }
}

/*
 * Animation callback that makes the product view fragment's top panel visible when it is called.
 */
package unnamed;

import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import android.view.View;

public class ShowAfterAnimation implements YoYo.AnimatorCallback {

    public final ProductViewFragment view;

    public ShowAfterAnimation(ProductViewFragment view) {
        this.view = view;
    }

    @Override
    public void call(Animator animation) {
        view.views.topPanel.setVisibility(View.VISIBLE);
    }

}

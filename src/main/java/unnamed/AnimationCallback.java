package unnamed;

import android.animation.Animator;
import android.view.View;

public class AnimationCallback implements AnimationHelper.AnimatorCallback {
    public final ProductViewFragment holder;

    public AnimationCallback(ProductViewFragment holder) {
        this.holder = holder;
    }

    @Override
    public void call(final Animator animation) {
        holder.views.contentView.setVisibility(View.VISIBLE);
    }
}

package unnamed;

import android.view.View;

/**
 * The page leaving to the left slides away; the page coming from the right fades in and grows
 * from 75 % while staying in place.
 */
public class DepthPageTransformer extends BasePageTransformer {
    public static final float MIN_SCALE = 0.75f;

    @Override
    public void onTransform(View view, float position) {
        if (position <= 0f) {
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1f) {
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setAlpha(1 - position);
            view.setPivotY(0.5f * view.getHeight());
            view.setTranslationX(view.getWidth() * -position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}

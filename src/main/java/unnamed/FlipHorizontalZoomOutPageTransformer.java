package unnamed;

import android.view.View;

/**
 * The horizontal flip, with the pages shrinking towards 85 % while they turn.
 */
public class FlipHorizontalZoomOutPageTransformer extends FlipHorizontalPageTransformer {
    public static final float MIN_SCALE = 0.85f;

    @Override
    public void onTransform(View v, float position) {
        super.onTransform(v, position);
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}

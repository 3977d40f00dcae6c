package unnamed;

import android.view.View;

/**
 * Turns the pages around their vertical axis, like FlipPageTransformer3 does around the horizontal
 * one.
 */
public class FlipHorizontalPageTransformer extends BasePageTransformer {
    @Override
    public void onTransform(View v, float position) {
        float rotation = 180f * position;
        // Hide the page once it is turned past its edge
        v.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        v.setPivotX(v.getWidth() * 0.5f);
        v.setPivotY(v.getHeight() * 0.5f);
        v.setRotationY(rotation);
    }
}

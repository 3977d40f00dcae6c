/*
 * Shrinks each page by its distance from the center, e.g. position -0.25 gives scale 0.75,
 * pivoting on its left edge when the position is negative and on its right edge otherwise.
 */
package unnamed;

import android.view.View;

public class SlideZoomPageTransformer extends BasePageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setPivotY(view.getHeight() / 2f);
        float scale = position < 0 ? position + 1f : 1f - position;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}

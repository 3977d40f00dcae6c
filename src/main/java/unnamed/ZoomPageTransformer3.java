/*
 * Keeps pages right of centre at full size and slides them by their offset, while shrinking pages
 * on the left about their centre, never below half size.
 */
package unnamed;

import android.view.View;

public class ZoomPageTransformer3 extends BasePageTransformer {

    @Override
    public void transformPage(View view, float position) {
        final float height = view.getHeight();
        final float width = view.getWidth();
        // Left pages scale by 1 + position: for example, -0.3 gives 0.7, while -0.8 gives 0.2,
        // which the next lines raise to 0.5.
        final float scale = position > 0 ? 1 : Math.abs(1.0f + position);
        final float vert = 0.5f * height;
        final float horz = 0.5f * width;

        view.setScaleX(scale < 0.5f ? 0.5f : scale);
        view.setScaleY(scale < 0.5f ? 0.5f : scale);

        view.setPivotX(horz);
        view.setPivotY(vert);
        // Right pages move by width times position; left pages move a quarter of their offset back
        // toward centre, so -0.4 gives +0.1 times width.
        view.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);
    }

}

/*
 * Page transformer that shrinks and slides pages as they scroll, pivoting on the page centre.
 */
package unnamed;

import android.view.View;

public class ScaleTransformer extends BasePageTransformer {
    @Override
    public void onTransform(View view, float position) {
        float pageWidth = view.getWidth();
        float pageHeight = view.getHeight();
        // Pages left of centre keep scale 1; the others scale to 1 minus position with a floor of
        // 0.5, e.g. position 0.3 gives 0.7 and 0.8 gives 0.5.
        float scaleFactor = Math.abs(position < 0 ? 1 : 1 - position);

        if (scaleFactor < 0.5f) {
            scaleFactor = 0.5f;
        }

        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setPivotX(pageWidth * 0.5f);
        view.setPivotY(pageHeight * 0.5f);

        // Left pages move a full width times position, while right pages move back by a quarter of
        // that, partly holding them in place as they shrink.
        float translationX = position < 0 ? pageWidth * (position) : -pageWidth * (position) * 0.25f;
        view.setTranslationX(translationX);
    }
}

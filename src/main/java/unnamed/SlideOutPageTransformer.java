/*
 * Page transformer: pages at negative positions keep their place, and pages at positive positions
 * are pulled back by their own offset.
 */
package unnamed;

import android.view.View;

public class SlideOutPageTransformer extends BasePageTransformer {


    @Override
    public void onTransform(View view, float position) {
        float translationX;

        if (position < 0) {
            translationX = 0;
        } else {
            // For example, a 400-pixel page at 0.5 gets a translation of -200.
            translationX = -view.getWidth() * position;
        }

        view.setTranslationX(translationX);
    }
}

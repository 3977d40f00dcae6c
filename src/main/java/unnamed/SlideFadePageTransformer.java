/*
 * Page transformer that fades pages as they leave the center: scale is reset to 1, and alpha runs
 * from 1 at position 0 down to 0 at a distance of one page or more.
 */
package unnamed;

import android.view.View;

public class SlideFadePageTransformer extends BasePageTransformer {

    @Override
    public void onTransform(View page, float position) {

        page.setScaleX(1);
        page.setScaleY(1);
        // Off screen
        if (position <= -1f || position >= 1f) {
            page.setTranslationX(page.getWidth() * position);
            page.setAlpha(0f);
            // Centered
        } else if (position == 0f) {
            page.setTranslationX(page.getWidth() * position);
            page.setAlpha(1f);
            // Partly visible: fades with the distance from the center
        } else {
            // Translating by minus position times the width cancels the pager's own offset, so the
            // page fades in place; e.g. position 0.25 gives alpha 0.75.
            page.setTranslationX(page.getWidth() * -position);
            page.setAlpha(1 - Math.abs(position));
        }
    }
}

/*
 * Scales and fades each pager page by its position: a page is full size and opaque at the centre,
 * reaches the minimum scale and alpha from 0.15 of a page away, and a page more than one page off
 * gets nothing set, so it keeps its last transform.
 */
package unnamed;

import android.view.View;

/**
 * The pages slide as usual while shrinking to 85 % and fading to half opacity away from the
 * centre.
 */
public class ZoomOutSlidePageTransformer extends BasePageTransformer {
    public static final float MIN_SCALE = 0.85f;
    public static final float MIN_ALPHA = 0.5f;

    @Override
    public void onTransform(View view, float position) {
        if (position >= -1f && position <= 1f) {
            // Scale is 1 - |position| but never below 0.85; position 0.1 gives 0.9, and 0.5 gives
            // 0.85.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = view.getHeight() * (1 - scaleFactor) / 2;
            float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;
            view.setPivotY(0.5f * view.getHeight());
            view.setPivotX(0.5f * view.getWidth());
            if (position < 0) {
                // The shift pulls the shrunk page back towards the centre. For a 1000 by 1000 page
                // at scale 0.85 both margins are 75, so the shift is 75 - 37.5 = 37.5.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Alpha rises linearly with scale, from 0.5 at 0.85 to 1 at 1; scale 0.9 gives about
            // 0.67.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}

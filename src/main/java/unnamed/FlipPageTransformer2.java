/*
 * A ViewPager page transformer that turns each page about its vertical centre line, like a
 * flipping card. For example, position -0.5 turns the page -45 degrees about its right edge.
 */
package unnamed;

import android.view.View;

public class FlipPageTransformer2 extends BasePageTransformer {

    @Override
    public void transformPage(final View view, final float position) {
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * .5F);
        view.setRotationY(90F * position);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}

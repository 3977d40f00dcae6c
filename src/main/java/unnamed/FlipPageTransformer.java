/*
 * Rotates each page about its vertical axis, pivoting at the top edge. Pages right of center pivot
 * on their left edge and the others on their right, turning -90 degrees per unit of position, so
 * position 1 gives -90.
 */
package unnamed;

import android.view.View;

/**
 * A page transformer that shows a flipping animation
 */
public class FlipPageTransformer extends BasePageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position > 0 ? 0 : page.getWidth());
        page.setPivotY(0);
        page.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}

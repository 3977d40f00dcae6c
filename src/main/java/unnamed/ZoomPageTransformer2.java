package unnamed;

import android.view.View;

public class ZoomPageTransformer2 extends BasePageTransformer {
    @Override
    public void onTransform(View view, float position) {
        // A position from -1 to 1 maps to a width scale from 0 to 1. For example, at -0.25 the
        // page is 0.75 wide and pinned at its left edge.
        float scale = 1;
        // Pages shrink horizontally towards the edge they are leaving through
        if (position < 0) {
            scale = position + 1f;
            view.setPivotX(0);
        } else {
            scale = 1f - position;
            view.setPivotX(view.getWidth());
        }

        view.setScaleX(scale);
    }
}

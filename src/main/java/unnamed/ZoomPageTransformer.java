package unnamed;

import android.view.View;

public class ZoomPageTransformer extends BasePageTransformer {
    @Override
    public void onTransform(View view, float position) {
        // Scale the page by its distance from the center
        float scale;
        // Position -0.25 or 0.25 gives scale 0.75; position 2 gives scale 1 again, but alpha 0
        // hides it.
        if (position < 0) {
            scale = position + 1;
        } else {
            scale = Math.abs(1 - position);
        }

        view.setScaleX(scale);
        view.setScaleY(scale);

        // Set the pivot point to the center of the view
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);

        // Hide pages more than one position away
        float alpha = (position < -1) ? 0 : ((position > 1) ? 0 : (1 - (scale - 1)));
        view.setAlpha(alpha);
    }
}

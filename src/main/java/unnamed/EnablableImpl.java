package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets go of a screen's drawables, so that their bitmaps can be collected: drops the drawable
 * callbacks that point back at the views. The views stay, since callers also run it before
 * filling a screen again (ProductDetailFragment.refresh, the slideshow's restart).
 */
public class EnablableImpl implements ActionLogger.ViewVisitor {

    @Override
    public void visit(View view) {
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }
}

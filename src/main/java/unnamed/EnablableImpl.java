package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of a destroyed screen's drawables, so that their bitmaps can be collected: drops the
 * drawable callbacks that point back at the views and empties the view groups.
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
        // An AdapterView does not support removeAllViews.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ((ViewGroup) view).removeAllViews();
        }
    }
}

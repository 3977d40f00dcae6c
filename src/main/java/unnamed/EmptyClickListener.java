package unnamed;

import android.view.View;

/**
 * Takes a click and does nothing with it, so the view it is set on consumes its clicks.
 */
public class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // the click is consumed here on purpose
    }
}

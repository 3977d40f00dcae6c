package unnamed;

import android.widget.TextView;

/**
 * The text drawn over an order location's picture.
 */
public class ForegroundHolder {
    public TextView text;
}

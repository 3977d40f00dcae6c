package unnamed;

import android.widget.TextView;

/**
 * Views of an order location cell in the grid.
 */
public class IconViewHolder extends BaseViewHolder {
    public ForegroundHolder foreground = new ForegroundHolder();
    public TextView footerText;
}

package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the slim tool bar of a list screen: its layout, and the filter and sort parts with their
 * texts.
 */
public class GroupViewHolder {
    public LinearLayout slimToolBarLayout;
    public LinearLayout filterLayout;
    public LinearLayout sortLayout;
    public TextView filterText;
    public TextView sortText;
}

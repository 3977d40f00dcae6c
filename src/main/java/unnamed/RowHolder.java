package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a small price row.
 */
public class RowHolder {
    public TextView nameText;
    public TextView taxText;
    public ImageView visibilityIcon;
}

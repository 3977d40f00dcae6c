package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Field-only holder for one item cell's views; it has no logic, so callers fill and read every
 * field.
 */
public class ItemViewHolder {
	public View containerView;
	public View imageContainer;
	public TextView titleView;
	public ViewGroup footerContainer;
	public TextView statusView;
	public View placeholderView;
}

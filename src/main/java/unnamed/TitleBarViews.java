/*
 * Holds the title bar container, its title text and close button, which EntityPagerDialogFragment
 * fills.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class TitleBarViews {
	public View titleBar;
	public TextView titleText;
	public View closeButton;
}

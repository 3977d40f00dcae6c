/*
 * Focus listener for a center-lock horizontal scroll view's items, switching an item's background
 * between the focused and unselected drawables; the item whose id equals the selected index is
 * left untouched.
 */
package unnamed;

import android.view.View;

import com.ixlara.ecat.commonui.widgets.CenterLockHorizontalScrollView;

public class ScrollFocusListener implements View.OnFocusChangeListener {

	public final CenterLockHorizontalScrollView scrollView;

	public ScrollFocusListener(final CenterLockHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		if (view.getId() != scrollView.getSelectedIndex()) {
			if (hasFocus) {
				view.setBackgroundDrawable(scrollView.focusedItemBackground);
			} else {
				view.setBackgroundDrawable(scrollView.unselectedItemBackground);
			}
		}
	}
}

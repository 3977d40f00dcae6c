/*
 * Acts only when the content frame detaches, and nothing happens on attach. It resets popup,
 * animation and panel state held on the AppCompatDelegateImpl.
 */
package unnamed;

import androidx.appcompat.widget.ContentFrameLayout;
import androidx.appcompat.widget.DecorContentParent;

/**
 * Dismisses the owner's popups and closes its options panel menu when the content frame is detached.
 */
public class WindowDetachListener implements ContentFrameLayout.OnAttachListener {

	public final AppCompatDelegateImpl owner;

	public WindowDetachListener(AppCompatDelegateImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onAttachedFromWindow() {
		// Unused.
	}

	@Override
	public void onDetachedFromWindow() {
		AppCompatDelegateImpl owner = this.owner;
		DecorContentParent decorContentParent = owner.mDecorContentParent;
		if (decorContentParent != null) {
			decorContentParent.dismissPopups();
		}
		if (owner.mActionModePopup != null) {
			// The pending show callback is removed first, so it cannot show the popup again after
			// this teardown.
			owner.mWindow.getDecorView().removeCallbacks(owner.mShowActionModePopup);
			if (owner.mActionModePopup.isShowing()) {
				// An IllegalArgumentException from dismiss is ignored, and the popup reference is
				// cleared either way.
				try {
					owner.mActionModePopup.dismiss();
				} catch (IllegalArgumentException ignored) {
				}
			}
			owner.mActionModePopup = null;
		}
		owner.endOnGoingFadeAnimation();
		// Looks up the panel state for feature id 0; the menu is closed only when both the state
		// and its menu exist.
		AppCompatDelegateImpl.PanelFeatureState panelState = owner.getPanelState(0);
		if (panelState != null) {
			MenuBuilder menu = panelState.menu;
			if (menu != null) {
				menu.close(true);
			}
		}
	}
}

/*
 * Replaces the top system-window inset with the value returned by the l0 object's f method for the
 * incoming top inset.
 */
package unnamed;

import android.graphics.Rect;

import androidx.appcompat.widget.FitWindowsViewGroup;

public class TopInsetListener implements FitWindowsViewGroup.OnFitSystemWindowsListener
{
		public final l0 topInsetProvider;

		public TopInsetListener(final l0 appCompatDelegateImpl)
		{
			this.topInsetProvider = appCompatDelegateImpl;
		}

		@Override
		public void onFitSystemWindows(final Rect insets)
		{
			// The Rect is changed in place, so later consumers of these insets see the new top
			// value.
			insets.top = this.topInsetProvider.f(insets.top);
		}
}

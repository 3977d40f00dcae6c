/*
 * Click handler that hands its fragment and that fragment's order to
 * OrderEditDetailsFragment.submitIfValid.
 */
package unnamed;

import android.view.View;

public class ActionClickListener implements View.OnClickListener
{
		public final OrderEditDetailsFragment panel;

		public ActionClickListener(final OrderEditDetailsFragment panel)
		{
			super();
			this.panel = panel;
		}

		@Override
		public void onClick(View v)
		{
			// The same panel is passed both as the fragment and as the source of the order, so the
			// order submitted is whatever the panel holds at click time.
			OrderEditDetailsFragment.submitIfValid(this.panel, this.panel.order);
		}
}

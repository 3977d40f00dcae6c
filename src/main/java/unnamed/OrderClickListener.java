/*
 * Click handler for the order details fragment. When the form submits successfully it either
 * closes the dialog and saves through OrderActivity, or, on any other host, opens the order-status
 * chooser.
 */
package unnamed;

import android.view.View;

import com.ixlara.ecat.activity.OrderActivity;

public
class OrderClickListener implements View.OnClickListener {
	public final OrderEditDetailsFragment fragment;

	public OrderClickListener(final OrderEditDetailsFragment fragment) {this.fragment = fragment;}

	@Override
	public void onClick(final View v) {
		// Does nothing when validation or submission fails.
		if(OrderEditDetailsFragment.submitIfValid(this.fragment, this.fragment.order)) {
            if(this.fragment.getActivity() instanceof OrderActivity) {
                // The dialog is closed first; null stands in for the clicked view.
                this.fragment.dialogHost.getCloseListener().onClick(null);
                OrderActivity activity = (OrderActivity) this.fragment.getActivity();
                activity.confirmSaveThen(new OrderActivityTask(activity));
            } else {
                OrderDialogs.chooseOrderStatus(this.fragment.getActivity(), this.fragment.order);
            }
		}
	}
}

package unnamed;

import android.view.View;

import com.ixlara.ecat.activity.OrderActivity;

/**
 * Keeps the details entered in the dialog, then opens the order's items.
 */
public class OrderItemsClickListener implements View.OnClickListener {
    public final OrderEditDetailsFragment owner;

    public OrderItemsClickListener(OrderEditDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (OrderEditDetailsFragment.submitIfValid(owner, owner.order)) {
            owner.getActivity().startActivity(OrderActivity.createIntent(owner.getActivity(), owner.order));
        }
    }
}

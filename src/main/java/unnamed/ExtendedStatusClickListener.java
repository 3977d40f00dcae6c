package unnamed;

import android.view.View;

/**
 * Hands the order shown in the details dialog to the host to choose its extended status.
 */
public class ExtendedStatusClickListener implements View.OnClickListener {
    public final OrderEditDetailsFragment owner;

    public ExtendedStatusClickListener(OrderEditDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editListener.onOrderShared(owner.order);
    }
}

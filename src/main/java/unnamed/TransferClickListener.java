package unnamed;

import android.view.View;

/**
 * Hands the order shown in the details dialog to the host to move it to another table.
 */
public class TransferClickListener implements View.OnClickListener {
    public final OrderEditDetailsFragment owner;

    public TransferClickListener(OrderEditDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editListener.onOrderTransferred(owner.order);
    }
}

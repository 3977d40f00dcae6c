package unnamed;

import android.view.View;

/**
 * Hands the order shown in the details dialog to the host to choose its status.
 */
public class StatusClickListener implements View.OnClickListener {
    public final OrderEditDetailsFragment owner;

    public StatusClickListener(OrderEditDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editListener.onOrderChanged(owner.order);
    }
}

package unnamed;

import android.view.View;

/**
 * Shares the ticket of the order shown in the details dialog.
 */
public class ShareClickListener implements View.OnClickListener {
    public final OrderEditDetailsFragment owner;

    public ShareClickListener(OrderEditDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        OrderDialogs.shareOrderImage(owner.getActivity(), owner.order);
    }
}

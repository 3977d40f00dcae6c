package unnamed;

import android.view.View;

/**
 * Prints the order shown in the details dialog.
 */
public class PrintClickListener implements View.OnClickListener {
    public final OrderEditDetailsFragment owner;

    public PrintClickListener(OrderEditDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        OrderDialogs.printOrder(owner.getActivity(), owner.order);
    }
}

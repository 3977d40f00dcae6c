/*
 * Click handler that validates and submits the owning fragment's order through
 * OrderEditDetailsFragment.submitIfValid, and notifies the fragment's edit listener only when that
 * call returns true.
 */
package unnamed;

import android.view.View;

public class ActionClickListener2 implements View.OnClickListener {
    public final OrderEditDetailsFragment owner;

    public ActionClickListener2(OrderEditDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (OrderEditDetailsFragment.submitIfValid(this.owner, this.owner.order)) {
            this.owner.editListener.onOrderSubmitted(this.owner.order);
        }
    }
}

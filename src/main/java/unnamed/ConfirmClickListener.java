package unnamed;

import android.view.View;

/**
 * Validates the owner's order and passes it on to the edit listener.
 */
public class ConfirmClickListener implements View.OnClickListener {

  public final OrderEditDetailsFragment owner;

  public ConfirmClickListener(OrderEditDetailsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // The edit listener is told only when validation succeeds.
    if (OrderEditDetailsFragment.submitIfValid(owner, owner.order)) {
      owner.editListener.onOrderChanged(owner.order);
    }
  }
}

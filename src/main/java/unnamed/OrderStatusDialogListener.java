package unnamed;

import android.content.DialogInterface;

import com.ixlara.ecat.core.data.domainentities.OrderItem;

import java.util.List;

  /**
   * Dialog click handler that dismisses the dialog and reports the chosen order item status to its
   * DialogHost.
   */
  public final class OrderStatusDialogListener implements DialogInterface.OnClickListener
  {

    public final DialogHost parent;

    public final List statuses;

    public OrderStatusDialogListener(DialogHost parent, List statuses)
    {
      this.parent = parent;
      this.statuses = statuses;
    }

    @Override
    public void onClick(DialogInterface dialog, int options)
    {
      dialog.dismiss();
      DialogHost dialogParent = this.parent;
      // The clicked index is used directly on the statuses list, so the list must be in the same
      // order as the dialog's items.
      OrderItem.OrderItemStatus status = (OrderItem.OrderItemStatus)this.statuses.get(options);
      dialogParent.setItemStatusFor(status);
    }

  }

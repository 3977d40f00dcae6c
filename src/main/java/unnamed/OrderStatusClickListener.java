/*
 * Turns a chosen row index in a dialog into an extended order status and passes it to the
 * callback.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixlara.ecat.core.data.domainentities.Order;

public final class OrderStatusClickListener implements DialogInterface.OnClickListener {
    public final OrderDialogs.ExtendedStatusCallback statusHandler;

    public OrderStatusClickListener(OrderDialogs.ExtendedStatusCallback handler) {
        statusHandler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first, so the callback runs after the dialog is gone, and it closes
        // even when no status matches.
        dialog.dismiss();
        // Indices 0 to 4 map in order from PENDING to DELIVERED, so the dialog's items must be
        // listed in that order. Any other value, such as a negative button constant, only closes
        // the dialog.
        switch (which) {
            case 0:
                statusHandler.onStatusSelected(Order.OrderExtendedStatus.PENDING);
                return;
            case 1:
                statusHandler.onStatusSelected(Order.OrderExtendedStatus.PROCESSING);
                return;
            case 2:
                statusHandler.onStatusSelected(Order.OrderExtendedStatus.READY);
                return;
            case 3:
                statusHandler.onStatusSelected(Order.OrderExtendedStatus.SENDING);
                return;
            case 4:
                statusHandler.onStatusSelected(Order.OrderExtendedStatus.DELIVERED);
                return;
            default:
                return;
        }
    }
}

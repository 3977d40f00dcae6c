package unnamed;

import com.ixlara.ecat.core.data.domainentities.OrderItem;

/**
 * Receives the status picked in an order item's status dialog.
 */
public interface DialogHost {
    void setItemStatusFor(OrderItem.OrderItemStatus status);
}

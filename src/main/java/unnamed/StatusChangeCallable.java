/*
 * The picker calls onStatusPicked with the chosen status. It passes that status, with the context,
 * order and items fixed at construction, to OrderDialogs.changeOrderStatus.
 */
package unnamed;

import android.content.Context;

import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;

import java.util.List;

/**
 * Takes the status picked for an order through confirmation (or payment) and the save.
 */
public class StatusChangeCallable implements OrderDialogs.StatusPickerListener {
    public final Context context;
    public final Order order;
    /**
     * The order's items, passed on as they are with each pick.
     */
    public final List<OrderItem> items;

    public StatusChangeCallable(Context context, Order order, List<OrderItem> items) {
        this.context = context;
        this.order = order;
        this.items = items;
    }

    @Override
    public void onStatusPicked(Order.OrderStatus status) {
        OrderDialogs.changeOrderStatus(context, order, items, status);
    }
}

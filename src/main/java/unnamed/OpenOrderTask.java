/*
 * Refreshes the order list of the hosting context when it supports that, then opens the order
 * screen with the order's table if the order is still open.
 */
package unnamed;

import android.content.Context;

import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.core.data.domainentities.Order;

import java.util.concurrent.Callable;

public final class OpenOrderTask implements Callable<Integer> {
    public final Context context;
    public final Order order;

    public OpenOrderTask(Context context, Order order) {
        this.context = context;
        this.order = order;
    }

    @Override
    public Integer call() throws Exception {
        // Refreshes only when the context implements OrderActions2; other contexts skip this step.
        if (context instanceof OrderActions2) {
            ((OrderActions2) context).refreshOrders(true);
        }
        // An order in any status other than OPEN starts no activity.
        if (order.getStatus() == Order.OrderStatus.OPEN) {
            context.startActivity(OrderActivity.createIntentWithTable(context, order, order.getTable()));
        }
        // The Integer result is always null, so callers can only use this task for its side
        // effects.
        return null;
    }
}

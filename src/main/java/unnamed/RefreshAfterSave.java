package unnamed;

import com.ixlara.ecat.activity.OrderItemListActivity;

import java.util.concurrent.Callable;

/**
 * Reloads the order item list once an item's details were saved.
 */
public class RefreshAfterSave implements Callable<Integer> {
    public final OrderItemListActivity activity;

    public RefreshAfterSave(OrderItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer call() throws Exception {
        activity.refreshOrders(true);
        return null;
    }
}

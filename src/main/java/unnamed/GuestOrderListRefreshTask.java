/*
 * Callable that makes the given activity's orderListFragment reload its orders, passing true to
 * refreshOrders; it always returns null.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderListGuestFragmentActivity;

import java.util.concurrent.Callable;

public class GuestOrderListRefreshTask implements Callable {

    public final OrderListGuestFragmentActivity activity;

    public GuestOrderListRefreshTask(OrderListGuestFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws Exception {
        activity.orderListFragment.refreshOrders(true);
        return null;
    }
}

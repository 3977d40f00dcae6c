package unnamed;

import com.ixlara.ecat.activity.OrderActivity;

import java.util.concurrent.Callable;

/**
 * Leaves the order screen for a new order on the same table.
 */
public class CreateOrderAction implements Callable<Integer> {
    public final OrderActivity activity;

    public CreateOrderAction(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer call() throws Exception {
        activity.startActivity(OrderActivity.createIntentWithTable(activity, null, OrderActivity.orderSession.order.getTable()));
        activity.finish();
        return null;
    }
}

/*
 * A Callable whose call hands OrderActivity's static session order, read when call runs, to
 * OrderDialogs.printOrder with the activity as context.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderActivity;

import java.util.concurrent.Callable;

/**
 * Prints the order of the order screen's session.
 */
public class PrintOrderAction implements Callable<Integer> {
    public final OrderActivity activity;

    public PrintOrderAction(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer call() throws Exception {
        OrderDialogs.printOrder(activity, OrderActivity.orderSession.order);
        // The Integer result carries no value.
        return null;
    }
}

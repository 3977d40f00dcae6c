package unnamed;

import com.ixlara.ecat.core.data.domainentities.Order;

import java.util.concurrent.Callable;

/**
 * Background step of a status change: applies the order rules for the new status and saves.
 */
public class StatusSaveCallable implements Callable<Integer> {
    public final Order order;
    public final Order.OrderStatus status;

    public StatusSaveCallable(Order order, Order.OrderStatus status) {
        this.order = order;
        this.status = status;
    }

    @Override
    public Integer call() throws Exception {
        OrderRules rules = new OrderRules(order);
        try {
            rules.setStatus(status);
            rules.save();
        } finally {
            rules.release();
        }
        return null;
    }
}

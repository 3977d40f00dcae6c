package unnamed;

import com.ixlara.ecat.core.data.domainentities.OrderItem;

import java.util.concurrent.Callable;

/**
 * Background step of the guest's confirmation: the items still open are requested, the order is
 * saved, and the current order starts afresh.
 */
public class ConfirmOrderAction implements Callable<Integer> {
    public final GuestOrderEditFragment fragment;

    public ConfirmOrderAction(GuestOrderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Integer call() throws Exception {
        OrderRules rules = fragment.orderWrapper;
        for (OrderItem item : rules.orderItems) {
            if (OrderItemFormatter.isRequestable(item)) {
                OrderItemFormatter.changeStatus(item, OrderItem.OrderItemStatus.REQUESTED, true);
            }
        }
        rules.save();
        CurrentOrderHolder.getInstance().clear();
        return null;
    }
}

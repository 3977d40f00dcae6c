/*
 * Wraps a forced reload of the given fragment's orders as a Callable for dialogs to run after
 * changing an order.
 */
package unnamed;

import java.util.concurrent.Callable;

public class RefreshOrdersCallable implements Callable {

    private final OrderListFragment2 fragment;

    public RefreshOrdersCallable(OrderListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() throws Exception {
        fragment.refreshOrders(true);
        return null;
    }
}

package unnamed;

import java.util.concurrent.Callable;

/**
 * Lets the list sync in the background again and queues a sync; the result is always null.
 */
public class EnableCallable implements Callable {

    public EnableCallable(OrderListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        this.owner.setSyncAllowed(true);
        return null;
    }

    public final OrderListFragment2 owner;
}

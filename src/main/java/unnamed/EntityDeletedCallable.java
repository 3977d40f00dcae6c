package unnamed;

import java.util.concurrent.Callable;

/**
 * Reloads the catalog browser's list after a row action has been saved.
 */
public class EntityDeletedCallable implements Callable<Integer> {
    public final RefreshHolder holder;

    public EntityDeletedCallable(RefreshHolder holder) {
        this.holder = holder;
    }

    @Override
    public Integer call() throws Exception {
        holder.owner.activity.refreshOrders(true);
        return null;
    }
}

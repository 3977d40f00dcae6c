/*
 * Reloads a GroupedOrderItemListActivity's order items and then runs an optional follow-up
 * Callable, so the follow-up always starts after the reload. If the reload throws, the follow-up
 * never runs; otherwise the result is null.
 */
package unnamed;

import com.ixlara.ecat.activity.GroupedOrderItemListActivity;

import java.util.concurrent.Callable;

public class GroupedOrderCallable implements Callable {
    public final GroupedOrderItemListActivity activity;
    public final Callable callable;

    public GroupedOrderCallable(GroupedOrderItemListActivity activity, Callable callable) {
        this.activity = activity;
        this.callable = callable;
    }

    public Object call() throws Exception {
        GroupedOrderItemListActivity.reloadOrderItems(this.activity);
        if (this.callable != null) {
            this.callable.call();
        }
        return null;
    }
}

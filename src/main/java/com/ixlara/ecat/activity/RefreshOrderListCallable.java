/*
 * Wraps an OrderListActivity so dialogs and tasks that take a Callable can reload its order list.
 */
package com.ixlara.ecat.activity;

import java.util.concurrent.Callable;

public class RefreshOrderListCallable implements Callable {
    public final OrderListActivity activity;

    public RefreshOrderListCallable (OrderListActivity activity) {
        this.activity = activity;
    }

    @Override public Object call() throws Exception {
        activity.refreshOrders(true);
        return null;
    }
}

/*
 * Callable that sets refreshing to true on the mediaSessionHolder of the given listener's owner,
 * then returns null.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderListMonitorFragmentActivity;

import java.util.concurrent.Callable;

public class RefreshCallable3 implements Callable<Void> {

    private final OrderListMonitorFragmentActivity.RefreshListener monitor;

    public RefreshCallable3(OrderListMonitorFragmentActivity.RefreshListener monitor) {
        this.monitor = monitor;
    }

    @Override
    public Void call() throws Exception {
        monitor.owner.mediaSessionHolder.setRefreshing(true);
        return null;
    }
}

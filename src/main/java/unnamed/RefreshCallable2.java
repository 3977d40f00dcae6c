package unnamed;

import com.ixlara.ecat.activity.OrderListMonitorFragmentActivity;

import java.util.concurrent.Callable;

public class RefreshCallable2 implements Callable {
	public final OrderListMonitorFragmentActivity activity;

	public RefreshCallable2(OrderListMonitorFragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Computes a result, or throws an exception if unable to do so.
	 *
	 * @return computed result
	 * @throws Exception if unable to compute a result
	 */
	@Override
	public Object call() throws Exception {
		// Forces a refresh on the owner's activity. The returned value is always null.
		activity.refreshOrders(true);
		return null;
	}
}

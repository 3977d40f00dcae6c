/*
 * Calls refreshOrders(true) on its fragment, reloading orders from storage when called.
 */
package unnamed;

import java.util.concurrent.Callable;

public class OrderRefreshCallable implements Callable
{
	public final OrderListFragment fragment;

	public OrderRefreshCallable(OrderListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public Object call() throws Exception
	{
		fragment.refreshOrders(true);
		return null;
	}
}

/*
 * Releases and clears the static OrderActivity.orderSession if one exists, then asks
 * NavigationActions.finishIfNotMain to close the owning activity; returns null.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderActivity;

import java.util.concurrent.Callable;

public class OrderCleanupTask implements Callable
{
    public final OrderActivity owner;
    
    @Override
    public Object call() throws Exception
    {
		if (OrderActivity.orderSession != null) {
	        OrderActivity.orderSession.release();
	        OrderActivity.orderSession = null;
		}
        NavigationActions.finishIfNotMain(owner);
        return null;
    }
    
    public OrderCleanupTask(OrderActivity owner)
    {
        this.owner = owner;
    }
}

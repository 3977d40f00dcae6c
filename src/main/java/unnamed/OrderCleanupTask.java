package unnamed;

import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.activity.OrderActivity$CloseListener;

import java.util.concurrent.Callable;

public class OrderCleanupTask implements Callable
{
    public final OrderActivity$CloseListener owner;
    
    @Override
    public Object call() throws Exception
    {
		// The session is a shared static. The null check makes repeated calls release it only
		// once.
		if (OrderActivity.orderSession != null) {
	        OrderActivity.orderSession.release();
	        OrderActivity.orderSession = null;
		}
        // Runs after the session is cleared, so the closing activity never sees a released
        // session.
        NavigationActions.finishIfNotMain(owner.this$0);
        return null;
    }
    
    public OrderCleanupTask(OrderActivity$CloseListener owner)
    {
        this.owner = owner;
    }
}

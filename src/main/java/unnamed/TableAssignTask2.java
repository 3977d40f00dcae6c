/*
 * Assigns a table to the order held in monitor.val$a inside an edit. It calls beginEdit, attaches
 * the table and sets it on the order, saves, then calls endEdit. On any exception it calls
 * cancelEdit and rethrows.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderListMonitorFragmentActivity$TableListener;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;

import java.util.concurrent.Callable;

public class TableAssignTask2 implements Callable
{
    public final OrderListMonitorFragmentActivity$TableListener monitor;
    public final Table table;
    
    @Override
    public Object call() throws Exception
    {
    	Table table = this.table;
    	
        try
        {
    		monitor.val$a.beginEdit();
        	// A table with id -1 clears the order's table, and null is attached instead.
        	if(table.id == -1) {
        		Order order = monitor.val$a;
        		EditableEntitySaver.attach(null);
        		order.table = null;
        	} else {
        		Order order = monitor.val$a;
        		EditableEntitySaver.attach(table);
        		order.table = table;
        	}
    		// The save happens before endEdit, so a failed save is handled by cancelEdit.
    		EditableEntitySaver.save(monitor.val$a);
    		monitor.val$a.endEdit();
        }
        catch (Exception e)
        {
	        // The edit is cancelled before the exception reaches the caller.
	        monitor.val$a.cancelEdit();
	        throw e;
        }
        return null;
    }
    
    public TableAssignTask2(OrderListMonitorFragmentActivity$TableListener listener, Table table)
    {
        monitor = listener;
        this.table = table;
    }
}

/*
 * Sets or clears an order's table inside an edit session: beginEdit, change the table, save
 * through EditableEntitySaver, endEdit. Any exception cancels the edit and is rethrown to the
 * task's caller.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderListActivity.OrderHolder;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;

import java.util.concurrent.Callable;

public class OrderTableAssignCallable implements Callable {
    public final OrderHolder activityHandler;
    public final Table table;

    public OrderTableAssignCallable(OrderHolder orderHolder, Table table) {
        this.activityHandler = orderHolder;
        this.table = table;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        try {
            Table table = this.table;
            activityHandler.order.beginEdit();
            // An id of -1 stands for "no table"
            if (table.id == -1) {
                Order order = this.activityHandler.order;
                // registerReference gets the same value that the table field receives, null in the
                // no-table case, before the order is saved.
                EditableEntitySaver.registerReference(null);
                order.table = null;
            } else {
                Order order = this.activityHandler.order;
                EditableEntitySaver.registerReference(table);
                order.table = table;
            }
            EditableEntitySaver.saveAndGetId(this.activityHandler.order);
            this.activityHandler.order.endEdit();
            return null;
        } catch (Exception e) {
            // Rolls back the edit begun above so the order is not left mid-edit. A null table also
            // lands here, because it fails at the id check after beginEdit.
            this.activityHandler.order.cancelEdit();
            throw e;
        }
    }
}

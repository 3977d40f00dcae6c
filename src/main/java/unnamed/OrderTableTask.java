/*
 * Sets an order's table and saves the order inside a beginEdit/endEdit pair, as a Callable. A
 * table id of -1 clears the order's table, and any exception cancels the edit before it is
 * rethrown.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;

import java.util.concurrent.Callable;

public class OrderTableTask implements Callable {
    public final Order order;
    public final Table table;

    public OrderTableTask(Order order, Table table) {
        this.order = order;
        this.table = table;
    }

    @Override
    public Object call() throws Exception {
        try {
            Table table = this.table;
            this.order.beginEdit();
            // A table id of -1 means the order has no table
            if (table.id == -1) {
                EditableEntitySaver.cacheEntity(null);
                this.order.table = null;
            } else {
                EditableEntitySaver.cacheEntity(table);
                this.order.table = table;
            }
            // The id returned by the save is discarded; endEdit runs only if the save succeeds.
            EditableEntitySaver.saveAndGetId(this.order);
            this.order.endEdit();
        } catch (Exception e) {
            this.order.cancelEdit();
            throw e;
        }

        return null;
    }
}

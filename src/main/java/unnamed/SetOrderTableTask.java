/*
 * Sets or clears the table of the selected order inside an edit session: beginEdit, attach the
 * table (or null when its id is -1), save, then endEdit. Any exception calls cancelEdit and is
 * rethrown, so the caller still sees the failure.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderListMonitorActivity$TableSelection;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;

import java.util.concurrent.Callable;

public class SetOrderTableTask implements Callable {
        public final OrderListMonitorActivity$TableSelection selection;
        public final Table table;

        public SetOrderTableTask(OrderListMonitorActivity$TableSelection selection, Table table) {
            this.selection = selection;
            this.table = table;
        }

        @Override
        public Object call() throws Exception {
            try {
                Table table = this.table;
                // beginEdit comes before any change so that endEdit on success or cancelEdit in
                // the catch closes the same session.
                selection.val$order.beginEdit();
                Order order = selection.val$order;
                // A table id of -1 clears the order's table
                if (table.id == -1) {
                    EditableEntitySaver.attachTable(null);
                    order.table = null;
                } else {
                    EditableEntitySaver.attachTable(table);
                    order.table = table;
                }
                // Saved only after order.table is assigned, and before endEdit closes the edit.
                EditableEntitySaver.saveAndGetId(selection.val$order);
                selection.val$order.endEdit();
                return null;
            } catch (Exception ex) {
                // Rethrowing after cancelling leaves the edit closed while the error still reaches
                // the caller.
                selection.val$order.cancelEdit();
                throw ex;
            }
        }
    }

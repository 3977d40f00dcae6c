/*
 * Callable that assigns a table to the owner's order inside an edit: endEdit, set or clear the
 * table, save, then commitChanges. Any failure reverts the order's changes and rethrows, so the
 * caller sees the original exception.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderListGuestFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.Table;

import java.util.concurrent.Callable;

public class TableAssignTask implements Callable {

    public final OrderListGuestFragmentActivity.TableAssignTaskSource owner;
    public final Table table;

    public TableAssignTask(OrderListGuestFragmentActivity.TableAssignTaskSource owner, Table table) {

        this.owner = owner;
        this.table = table;
    }

    @Override
    public Object call() throws Exception {

        try {
            Table localTable = table;
            // The edit is opened before the table changes so revertChanges can undo them on
            // failure.
            owner.order.endEdit();

            // An id of -1 means no table
            if (localTable.id == -1) {
                // The current table in EditableEntitySaver and the order's table are updated
                // together, both null for the no-table case.
                EditableEntitySaver.setCurrentTable(null);
                owner.order.table = null;
            } else {
                EditableEntitySaver.setCurrentTable(localTable);
                owner.order.table = localTable;

            }
            EditableEntitySaver.saveAndGetId(owner.order);
            owner.order.commitChanges();
        } catch (Exception ex) {

            owner.order.revertChanges();
            throw ex;
        }
        return null;
    }

}

/*
 * Callable that sets or clears an order's table inside an edit session and saves the order.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;

import java.util.concurrent.Callable;

public class SetOrderTableCallable implements Callable {

	public final Table table;
	public final OrderTableDialog.TableCallback wrapper;

	public SetOrderTableCallable(OrderTableDialog.TableCallback wrapper, Table table) {
		this.wrapper = wrapper;
		this.table = table;
	}


	@Override
	public Object call() throws Exception {
		// beginEdit sits inside the try, so any exception from beginEdit through endEdit rolls the
		// order back before being rethrown.
		try {
			Table tbl = this.table;
			this.wrapper.order.beginEdit();
			// A table id of -1 clears the order's table; any other id attaches the table and
			// assigns it.
			if (tbl.id == -1) {
				Order order = this.wrapper.order;
				EditableEntitySaver.attach(null);
				order.table = null;
			} else {
				Order order = this.wrapper.order;
				EditableEntitySaver.attach(tbl);
				order.table = tbl;
			}
			EditableEntitySaver.saveAndGetId(this.wrapper.order);
			this.wrapper.order.endEdit();
			return null;
		} catch (Exception e) {
			this.wrapper.order.rollback();
			throw e;
		}
	}
}

/*
 * Callable that applies edits to an order item: builds OrderRules for the item's order, updates
 * the item with its current quantity and the stored modifiers, note and comment, then saves.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderItemListActivity;
import com.ixlara.ecat.core.data.domainentities.OrderItem;

import java.util.List;
import java.util.concurrent.Callable;

public class OrderItemUpdateTask implements Callable {

    public final OrderItem item;
    public final List modifiers;
    public final String note;
    public final String comment;

	
    /**
     * The callback is not stored; comments becomes note and deviceName becomes comment.
     */
    public OrderItemUpdateTask(OrderItemListActivity.ItemDetailsCallback callback, OrderItem item, List selectedModifiers, String comments, String deviceName) {
		this.item = item;
		this.modifiers = selectedModifiers;
		this.note = comments;
		this.comment = deviceName;
	}

    @Override
    public Object call() throws Exception {
        OrderRules update = new OrderRules(item.getOrder());
        update.updateItem(item, (int) item.quantity, modifiers, note, comment);
        update.save();
        return null;
    }

}

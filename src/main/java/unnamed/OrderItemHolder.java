/*
 * Rebinds an order item dialog whenever a modifier changes, by passing the stored views and item
 * to OrderItemUi.bindOrderItemDialog.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.OrderItem;

public final class OrderItemHolder implements ModifierChangedListener {
	public final OrderItemUi.OrderItemDialogViews listener;
	public final OrderItem item;
	
	public OrderItemHolder(OrderItemUi.OrderItemDialogViews listener2,
			OrderItem orderItem) {
		listener = listener2;
		item = orderItem;
	}

	@Override
	public void onChange() {
		OrderItemUi.bindOrderItemDialog(listener, item);
	}
}

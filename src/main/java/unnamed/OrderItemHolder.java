package unnamed;

import com.ixlara.ecat.core.data.domainentities.OrderItem;

/**
 * Binds OrderItemDialog views to one OrderItem for modifier changes.
 */
public final class OrderItemHolder implements ModifierChangedListener {
	public final OrderItemDialog.Views listener;
	public final OrderItem item;
	
	public OrderItemHolder(OrderItemDialog.Views listener2,
			OrderItem orderItem) {
		listener = listener2;
		item = orderItem;
	}
}

/*
 * Carries edits from the item dialog into the order screen's shared static session, then has the
 * screen reload its orders from storage.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.OrderItem;

import java.util.List;

/**
 * Applies quantity, modifiers and note from the item dialog to the order screen's session.
 */
public class ItemDetailsCallback implements OrderItemUi.OnOrderItemEditedListener {
    public final OrderActivity activity;

    public ItemDetailsCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderItemEdited(OrderItem item, int quantity, List<ItemModifier> modifiers, String paymentMethod, String note) {
        // With no open session the edit is dropped and nothing is refreshed; the item's own tags
        // are passed back unchanged.
        if (OrderActivity.orderSession != null) {
            OrderActivity.orderSession.updateItem(item, quantity, modifiers, item.tags, note);
            activity.refreshOrders(true);
        }
    }
}

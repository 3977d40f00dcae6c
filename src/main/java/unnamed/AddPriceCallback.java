/*
 * Receives what the add dialog built (product, price, quantity, modifiers and note), adds it to
 * OrderActivity's shared orderSession, and passes the item that addItem returns to showAddedItem.
 * The payment method is accepted but not used.
 */
package unnamed;

import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.List;

/**
 * Puts the item built in the add dialog into the order screen's session and shows it.
 */
public class AddPriceCallback implements OrderItemUi.OnProductAddedListener {
    public final OrderActivity activity;

    public AddPriceCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductAdded(Product product, Price price, int quantity, List<ItemModifier> modifiers, String paymentMethod, String note) {
        // With no session open the item is dropped without a message.
        if (OrderActivity.orderSession != null) {
            OrderActivity.showAddedItem(activity, OrderActivity.orderSession.addItem(product, price, quantity, modifiers, note));
        }
    }
}

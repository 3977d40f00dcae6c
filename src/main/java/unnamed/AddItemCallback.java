package unnamed;

import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;

/**
 * Adds the product picked in the catalog to the order screen's session once its price is chosen.
 */
public class AddItemCallback implements OrderItemUi.OnPriceSelectedListener {
    public final OrderActivity activity;

    public AddItemCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPriceSelected(Product prod, Price price) {
        OrderActivity.addItemWithPrice(activity, prod, price);
    }
}

/*
 * Click handler for a product row that chains two steps: onClick opens OrderItemUi's price chooser
 * for the product in the order, and the price picked there leads to OrderItemUi.addOrderItem,
 * which reports the addition to listener. The activity, order, product and listener are fixed at
 * construction.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;

/**
 * Add button of a product row: a price is chosen first, then the product is added at that price.
 */
public class AddButtonClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final Order order;
    public final Product product;
    public final OrderItemUi.OnProductAddedListener listener;

    public AddButtonClickListener(FragmentActivity activity, Order order, Product product, OrderItemUi.OnProductAddedListener listener) {
        this.activity = activity;
        this.order = order;
        this.product = product;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        OrderItemUi.showPriceChooser(activity, order, product, new OrderItemUi.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(Product prod, Price price) {
                // Adds the product the chooser hands back, not the field, together with the price
                // the user picked.
                OrderItemUi.addOrderItem(activity, order, prod, price, listener);
            }
        });
    }
}

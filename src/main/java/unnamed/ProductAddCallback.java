/*
 * Passes a product chosen in the order-item UI, with its price, position, modifiers, note and
 * description, on to the shared current order.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.List;

public class ProductAddCallback implements OrderItemUi.OnProductAddedListener {

        public ProductAddCallback(Object host) {
        }

        @Override
        public void onProductAdded(final Product product, final Price price,
                                   int position, List<ItemModifier> itemModifiers,
                                   String note, String description) {
            // Every added product goes to the single CurrentOrderHolder instance, with the final
            // argument always true.
            CurrentOrderHolder.getInstance().
                    addProduct(product, price,
                            position, itemModifiers, note, description,
                            true);
        }

       }

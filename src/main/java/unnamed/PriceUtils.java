package unnamed;

import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.List;

/**
 * Price lookups for products.
 */
public class PriceUtils {

    /**
     * The product's first price with this name, or null.
     */
    public static Price findPriceByName(Product product, String name) {
        List<Price> prices = product == null ? null : product.getPriceList();
        if (prices != null) {
            for (Price price : prices) {
                if (price.name != null && price.name.equals(name)) {
                    return price;
                }
            }
        }
        return null;
    }
}

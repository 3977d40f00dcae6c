/*
 * Click handler for a price view on a product detail screen: the view's tag holds a price name,
 * matched against the fragment's product, and that product at that price is added to the current
 * order with a ProductAddCallback for the fragment.
 */
package unnamed;

import android.view.View;

import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;

public class ProductClickListener implements View.OnClickListener {
		public final ProductDetailFragment fragment;

		public ProductClickListener(final ProductDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(final View view) {
			final String priceName = (String) view.getTag();
			final Price price = PriceUtils.findPriceByName(fragment.product, priceName);
			final Product product = fragment.product;
			OrderItemUi.addOrderItem(fragment.getActivity(), CurrentOrderHolder.getInstance().orderState.order, product, price, new ProductAddCallback(fragment));
		}
	}

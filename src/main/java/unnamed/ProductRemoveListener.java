package unnamed;

import android.view.View;

import com.ixlara.ecat.core.data.domainentities.Price;

/**
 * Remove button of a price row: takes one unit of the product at that price off the current
 * order. The clicked view's tag is the price name.
 */
public class ProductRemoveListener implements View.OnClickListener {
    public final ProductDetailFragment fragment;

    public ProductRemoveListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Price price = PriceUtils.findPriceByName(fragment.product, (String) view.getTag());
        CurrentOrderHolder.getInstance().removeProduct(fragment.product, price);
    }
}

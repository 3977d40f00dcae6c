/*
 * Click listener that reads a Product from the clicked view's tag and opens the price list
 * activity for it.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.activity.PriceListActivity;
import com.ixlara.ecat.core.data.domainentities.Product;

public class PriceListClickListener implements View.OnClickListener {

	public final ProductEditor owner;
	public final FragmentActivity activity;

	public PriceListClickListener(ProductEditor owner, FragmentActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Product item = (Product) v.getTag();
		// The intent carries the owner's prices and the product; the result comes back to the
		// activity's onActivityResult under request code 10007.
		this.activity.startActivityForResult(
				PriceListActivity.createIntent(
						this.activity, this.owner.prices, item
				),
				10007
		);
	}
}

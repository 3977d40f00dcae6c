/*
 * Pager adapter that builds each page as a ProductDetailFragment whose arguments carry the
 * adapter's view mode and the entity cast to Product.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.List;

/**
 * Creates a ProductDetailFragment for each product entity.
 */
public class ProductFragmentAdapter extends EntityFragmentPagerAdapter {
	public int viewMode;
	public ProductFragmentAdapter(FragmentManager fm, List<BaseEntity> items, int mode) {
		super(fm, items);
		viewMode = mode;
	}

	@Override
	public Fragment createFragment(BaseEntity entity) {
		// Every entity in the list must be a Product, or the cast throws ClassCastException.
		Bundle arguments = ProductDetailFragment.newArguments(viewMode, (Product)entity);
		Fragment fragment = new ProductDetailFragment();
		fragment.setArguments(arguments);
		return fragment;
	}
}

/*
 * Keeps the activity's current product in step with the pager. On page selection, it takes the
 * item at that index from the pager adapter and invalidates the options menu so it is rebuilt for
 * that product; scroll callbacks are ignored.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.commonui.activity.ItemViewV4SliderFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.Product;

public class ProductPageListener implements ViewPager.OnPageChangeListener {
	public final ItemViewV4SliderFragmentActivity activity;
	
	public ProductPageListener(ItemViewV4SliderFragmentActivity itemviewv4sliderfragmentactivity) {
		activity = itemviewv4sliderfragmentactivity;
		
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {

	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

	}

	@Override
	public void onPageSelected(int view) {
        // pagerAdapter must be an ItemAdapter, or the cast throws.
        activity.product = (Product) ((ItemAdapter) activity.pagerAdapter).getItem(view);
        activity.invalidateOptionsMenu();
	}

}

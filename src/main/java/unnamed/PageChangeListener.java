/*
 * Follows the pager: each time a page is selected, it makes the adapter's item at that position
 * the activity's entity, shows it as a product and rebuilds the options menu.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.commonui.fragment.ItemViewSliderFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.Product;

/**
 * Keeps the slider's entity, title and menu on the page shown.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ItemViewSliderFragmentActivity activity;

    public PageChangeListener(ItemViewSliderFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.entity = activity.pagerAdapter.getItem(position);
        // Every page item must be a Product, or this cast throws.
        activity.showProduct((Product) activity.entity);
        activity.invalidateOptionsMenu();
    }
}

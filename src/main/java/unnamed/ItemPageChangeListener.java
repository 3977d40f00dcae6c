/*
 * Keeps an item activity in step with its pager. When a page is selected, it looks up the item at
 * that position through the activity's slider adapter, stores it as the activity's current
 * product, shows it and invalidates the options menu. The scroll callbacks do nothing.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.commonui.activity.ItemViewV2SliderFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.Product;

public class ItemPageChangeListener implements ViewPager.OnPageChangeListener {

        public final ItemViewV2SliderFragmentActivity activity;

        public ItemPageChangeListener(ItemViewV2SliderFragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The adapter has to implement ItemAdapter, and the item at that position has to be a
            // Product, or the casts throw.
            activity.currentProduct = (Product) ((ItemAdapter) activity.sliderAdapter).getItem(position);
            activity.showProduct(activity.currentProduct);
            // Rebuilds the menu so it matches the product now shown.
            activity.invalidateOptionsMenu();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

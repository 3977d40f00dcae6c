/*
 * Tracks the slideshow's current product as pages are selected, and starts the current page's
 * animations once scrolling settles.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.core.data.domainentities.Product;

public class ProductPagerListener implements ViewPager.OnPageChangeListener {
	public final SlideshowFragment owner;
	
	public ProductPagerListener(SlideshowFragment slideshowfragment) {
		owner = slideshowfragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Animations start only when the pager comes to rest, not while it is moving.
		if(state == ViewPager.SCROLL_STATE_IDLE) {
	        int currentItem = this.owner.views.pager.getCurrentItem();
	        ((ProductViewFragment)owner.pagerAdapter.getFragment(currentItem)).startAnimations();
		}
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

	}

	@Override
	public void onPageSelected(int view) {
		// pagerAdapter must be an ItemAdapter, or the cast throws.
		owner.product = (Product) ((ItemAdapter) owner.pagerAdapter).getItem(view);
	}

}

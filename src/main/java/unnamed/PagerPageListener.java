/*
 * Keeps the owning pager dialog's current entity and title bar in step with the selected page:
 * each selection stores the page's Product and shows its name, or a generic item title when the
 * page has none.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.core.data.domainentities.Product;

public class PagerPageListener implements ViewPager.OnPageChangeListener {
	public final EntityPagerDialogFragment parent;

	public PagerPageListener(EntityPagerDialogFragment owner) {
		this.parent = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The adapter item is cast to Product and becomes the dialog's current entity, even when
		// it is null.
		Product entity = (Product) parent.adapter.getItem(position);

		parent.entity = entity;
		if (entity != null) {
			String title = entity.getName();
			parent.viewHolder.titleBar.titleText.setText(title);
		} else {
			// With no entity, the generic item string resource is used as the title.
			String title = parent.getString(StringResourceIds.item);
			parent.viewHolder.titleBar.titleText.setText(title);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

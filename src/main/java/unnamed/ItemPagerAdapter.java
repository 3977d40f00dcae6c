/*
 * Supplies the base pager adapter with one image fragment per entity, each built with the theme
 * the adapter holds.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.List;

/**
 * Full-screen image pages (ProductImageFragment), one per product, in the given theme.
 */
public class ItemPagerAdapter extends EntityFragmentPagerAdapter<BaseEntity, ProductImageFragment> {
    public int theme;

    public ItemPagerAdapter(FragmentManager fm, List<BaseEntity> items, int theme) {
        super(fm, items);
        this.theme = theme;
    }

    @Override
    public Fragment createFragment(BaseEntity entity) {
        Fragment fragment = new ProductImageFragment();
        // Each entity must be a Product, or the cast throws ClassCastException; theme is read
        // here, so a later change affects only new pages.
        fragment.setArguments(ProductImageFragment.createArguments(theme, (Product) entity));
        return fragment;
    }
}

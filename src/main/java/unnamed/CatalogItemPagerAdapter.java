package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.List;

/**
 * Pages of ItemDetailFragment, which take their details-or-image mode from the host that holds
 * the pager.
 */
public class CatalogItemPagerAdapter extends EntityFragmentPagerAdapter<BaseEntity, ItemDetailFragment> {

    public CatalogItemPagerAdapter(FragmentManager fm, List<BaseEntity> items) {
        super(fm, items);
    }

    @Override
    public Fragment createFragment(BaseEntity entity) {
        return ItemDetailFragment.newInstance((Product) entity);
    }
}

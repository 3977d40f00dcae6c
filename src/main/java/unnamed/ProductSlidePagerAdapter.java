/*
 * Pager adapter that builds a ProductViewFragment whenever the base adapter asks for an entity's
 * fragment. The entity is passed as a Product, together with the slide index and play parameters
 * given at construction.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.List;

/**
 * Pager adapter that shows a product fragment for each entity.
 */
public class ProductSlidePagerAdapter extends EntityFragmentPagerAdapter {

    public int slideIndex;

    public SlideHelper.PlaySlidesParams playParams;

    public ProductSlidePagerAdapter(FragmentManager fragmentManager, List<BaseEntity> entities, int slideIndex, SlideHelper.PlaySlidesParams params) {
        super(fragmentManager, entities);
        this.slideIndex = slideIndex;
        this.playParams = params;
    }

    @Override
    public Fragment createFragment(BaseEntity baseEntity) {
        // Each entity must be a Product, or the cast throws. All fragments share the same
        // slideIndex and playParams.
        Bundle arguments = ProductViewFragment.createArguments(slideIndex, (Product) baseEntity, playParams);

        Fragment frg = new ProductViewFragment();
        frg.setArguments(arguments);

        return frg;
    }
}

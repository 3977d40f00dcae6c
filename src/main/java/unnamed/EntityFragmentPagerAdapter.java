package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;

import java.util.List;

/**
 * Pager adapter with one fragment per entity, made by createFragment when its page is first
 * needed and kept by position in fragments until the page is destroyed.
 */
public abstract class EntityFragmentPagerAdapter<T extends BaseEntity, F extends Fragment> extends PagerAdapter implements ItemAdapter<T> {

    /**
     * How the pages show their item.
     */
    public enum ViewMode {
        ITEM_DETAILS, ITEM_IMAGE
    }

    public final FragmentManager fragmentManager;
    public List<T> entities;
    public SparseArray<Fragment> fragments = new SparseArray<>();
    public FragmentTransaction transaction;

    public EntityFragmentPagerAdapter(FragmentManager fragmentManager, List<T> entities) {
        this.fragmentManager = fragmentManager;
        this.entities = entities;
    }

    public abstract Fragment createFragment(T entity);

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public T getItem(int index) {
        return entities.get(index);
    }

    @Override
    public int indexOfItem(T item) {
        return entities.indexOf(item);
    }

    /**
     * The page's fragment, or null while the page does not exist.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = createFragment(entities.get(position));
            fragments.put(position, fragment);
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove((Fragment) object);
        if (fragments.get(position) == object) {
            fragments.remove(position);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Every page is made again on the next update, so notifyDataChanged rebuilds them all.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Removes all page fragments; the pager makes them again when the adapter is set anew.
     */
    public void resetFragments() {
        if (!fragmentManager.isDestroyed()) {
            FragmentTransaction removal = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                removal.remove(fragments.valueAt(i));
            }
            removal.commitNowAllowingStateLoss();
        }
        fragments.clear();
    }
}

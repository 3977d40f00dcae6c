/*
 * PagerAdapter whose pages are fragments. Operations are batched into one transaction that is
 * created on first use and committed in finishUpdate. A page is reused when the manager already
 * holds a fragment under the tag built from the container id and position. Otherwise the fragment
 * is taken from the subclass's fragments list and added. destroyItem only detaches, so the
 * fragment stays findable by its tag. setPrimaryItem keeps menu visibility and the user-visible
 * hint on for the current page only. The adapter must be a BusinessEditActivity.TabsAdapter,
 * because instantiateItem casts to it.
 */
package unnamed;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixlara.ecat.activity.BusinessEditActivity;

public abstract class  TabFragmentPagerAdapter extends PagerAdapter {
    public final FragmentManager fragmentManager;
    public FragmentTransaction curTransaction = null;

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super();
        
        fragmentManager = fm;
    }

    /**
     * For example, viewId 42 and id 3 give "android:switcher:42:3".
     */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
    

    @Override
    public void startUpdate(ViewGroup container) {
        
        // Fragment tags embed the container id, so the pager needs a real id.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        
        if (curTransaction == null) {
            curTransaction = new BackStackRecord((FragmentManagerImpl) fragmentManager);
        }
        // The item id is the position itself, so each tag is tied to a page index.
        final long itemId = position;
        
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // reuse the fragment the manager still holds for this tag
            ((BackStackRecord) curTransaction).addOp(new BackStackRecord.Op(7, fragment));
            }
        else {
            // position indexes the subclass's fragments list, which must hold an entry for every
            // page.
            fragment = ((BusinessEditActivity.TabsAdapter) this).fragments.get(position);
            ((BackStackRecord) curTransaction).doAddOp(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId), 1);
        }
        // A page that is not yet primary starts with its menu and hint off; setPrimaryItem turns
        // them on later.
        if (fragment != this.currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = new BackStackRecord((FragmentManagerImpl) fragmentManager);
        }
        
        // Detaching keeps the fragment in the manager under its tag, which is how instantiateItem
        // finds it again.
        curTransaction.detach((Fragment)object);
    }
    public Fragment currentPrimaryItem = null;
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Runs the batched operations synchronously, even after state is saved. Clearing the
            // field makes the next update start a fresh transaction.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState below ignores what it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}

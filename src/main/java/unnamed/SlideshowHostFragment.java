package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The slide player in a dialog over the current screen, used when the full-screen player is not
 * available. Its arguments are those of SlideshowFragment, which it hosts.
 */
public class SlideshowHostFragment extends BaseDialogFragment {
    public static final String TAG = SlideshowHostFragment.class.getName();

    public static void show(FragmentActivity activity, SlideshowHostFragment fragment) {
        BaseDialogFragment.show(activity, fragment, TAG);
    }

    @Override
    public Fragment getContentFragment() {
        Fragment fragment = new SlideshowFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }
}

/*
 * A dialog fragment whose content is a guest order edit fragment, sized to most of the screen
 * height and faded in when it starts.
 */
package unnamed;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

/**
 * Utility Fragment-Dialog used to show a few Paging Slides
 *
 */

public class SlidesDialogFragment extends BaseDialogFragment {
    public static final String TAG = SlidesDialogFragment.class.getName();

    /**
     * This method dismisses any dialog already shown under TAG and then schedules slide autoplay.
     * It does not add this fragment itself.
     */
    public static void show(FragmentActivity activity) {
        BaseDialogFragment.dismiss(activity, TAG);
        SlideHelper.scheduleAutoplay(activity,
                SettingsDTO.SettingType.PLAY_SLIDES_PARAMS_CONFIG_01);
    }

    @Override
    public Fragment getContentFragment() {
        Bundle args = getArguments();
        // The dialog's own arguments are passed unchanged to the content fragment.
        GuestOrderEditFragment fragment = new GuestOrderEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        float percent = .9F; // Re-size dialog to 90% on its height
        // For example, a screen 2000 px high gives a dialog 1800 px high. The width wraps its
        // content.
        float height = DrawableUtils.getScreenHeight(getActivity()) * percent;
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, (int) height);
        AsyncTaskHelper.fadeIn(getView());
    }
}

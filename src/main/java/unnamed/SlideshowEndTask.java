package unnamed;

import com.ixlara.ecat.commonui.helpers.SlideHelper;

/**
 * Runs after the last slide: the show starts over from the first slide, until the user leaves the
 * player.
 */
public class SlideshowEndTask implements Runnable {
    public final SlideshowFragment fragment;
    public final SlideHelper.PlaySlidesParams params;

    public SlideshowEndTask(SlideshowFragment fragment, SlideHelper.PlaySlidesParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.releaseResources();
            fragment.startSlideshow(params);
        }
    }
}

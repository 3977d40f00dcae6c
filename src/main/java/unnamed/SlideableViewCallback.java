package unnamed;

import android.view.View;

/**
 * Page transformer that keeps paging enabled and leaves every page view untransformed.
 */
public class SlideableViewCallback extends BasePageTransformer {

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void transformPage(View view, float position) {
    }
}

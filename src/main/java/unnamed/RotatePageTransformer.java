/*
 * Page transformer that swings each page about its top centre; paging stays enabled.
 */
package unnamed;

import android.view.View;

public class RotatePageTransformer extends BasePageTransformer {
    
    @Override
    public void transformPage(View view, float position) {
        
    	// Rotate the page around its top centre
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(0);
        view.setTranslationX(0.f);
        // Position 1 gives -15 degrees and -1 gives 15, so the page at 0 stays upright.
        view.setRotation(-15.f * position);

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}

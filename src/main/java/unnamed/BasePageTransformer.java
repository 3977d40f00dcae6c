package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the slide transition effects. transformPage puts the page back to its plain state, keeps
 * it in place unless paging is enabled, hides pages more than one position away, then lets the
 * subclass apply its effect in onTransform.
 */
public class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float width = page.getWidth();
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setRotation(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setPivotX(0f);
        page.setPivotY(0f);
        page.setTranslationY(0f);
        // Without paging the page is moved back by its own scroll offset, so it stays on screen.
        page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }

    /**
     * Position is -1 for the page on the left, 0 for the centred page and 1 for the page on the
     * right.
     */
    public void onTransform(View page, float position) {
    }

    /**
     * False keeps the pages in place while the effect runs; true lets them slide as usual.
     */
    public boolean isPagingEnabled() {
        return false;
    }

    public boolean isEnabled() {
        return isPagingEnabled();
    }
}

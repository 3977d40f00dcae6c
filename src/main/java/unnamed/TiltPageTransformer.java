/*
 * Tilts each page around its bottom-centre point by an angle proportional to its scroll position.
 */
package unnamed;

import android.view.View;

public class TiltPageTransformer extends BasePageTransformer{

        @Override
        public boolean isEnabled() {
            return true;
        }
        @Override
        public void transformPage(View page, float myPosition) {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight());
            // The two factors multiply to 18.75, so position 1 gives 18.75 degrees and position -1
            // gives -18.75.
            page.setRotation(myPosition * -15 * -1.25f);

        }

    }

package unnamed;

import android.view.View;

public class FlipPageTransformer3 extends BasePageTransformer {
    @Override
    public void onTransform(View v, float position) {
        // Position 0.5 gives -90 degrees, which is edge-on.
        float rotation = -180f * position;
        // Hide the page once it is turned past its edge
        v.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        v.setPivotX(v.getWidth() * 0.5f);
        v.setPivotY(v.getHeight() * 0.5f);
        v.setRotationX(rotation);
    }
}

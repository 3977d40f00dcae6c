package unnamed;

import android.view.View;

public class ScalePageTransformer extends BasePageTransformer {

	@Override
	public void onTransform(View view, float position) {

		// Pages grow as they move off center: position 0 gives scale 1, position ±0.5 gives 1.5.
		float transformedFactor = Math.abs(position) + 1;

		view.setScaleX(transformedFactor);
		view.setScaleY(transformedFactor);

		// Scale around the center of the page
		view.setPivotX(0.5f * view.getWidth());
		view.setPivotY(0.5f * view.getHeight());

		// Fade the page relative to its size.
		view.setAlpha(position < -1f || position > 1f ? 0f :
				1f - (transformedFactor - 1));

		// Scroll the page based on its size.
		if (position == -1f) {
			view.setTranslationX(view.getWidth() * -1);
		}
	}
}

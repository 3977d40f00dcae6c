/*
 * Passes a loaded bitmap to BitmapOptionsFactory.setImageWithBitmap for the request's ImageView,
 * along with the drawable for the request's resId and the display mode of its image type. As a
 * Runnable, it can be posted to run later.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.core.content.res.ResourcesCompat;

public class BitmapSetterRunnable implements Runnable {

	public final ImageLoader.Request target;
	public final Bitmap bitmap;


	public BitmapSetterRunnable (ImageLoader.Request target, Bitmap bitmap) {
		this.target = target;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		BitmapOptionsFactory.setImageWithBitmap(
				target.imageView,
				ResourcesCompat.getDrawable(
						target.context.getResources(),
						target.resId, null
				),
				bitmap,
				target.imageType.displayMode
		);
	}
}

/*
 * Drawable that paints one bitmap at the canvas origin, unscaled and with no Paint, and reports
 * the bitmap's pixel size as both its intrinsic and its minimum size. ThumbnailCache stores these
 * as cache values and sizes each entry by the wrapped bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapWrapperDrawable extends Drawable {

	public final Bitmap bitmap;

	public BitmapWrapperDrawable(final Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void draw(final Canvas canvas) {
		canvas.drawBitmap(this.bitmap, 0, 0, null);
	}

	/**
	 * Alpha and colour filters are ignored, so this drawable can't be faded or tinted, yet
	 * getOpacity still reports TRANSLUCENT.
	 */
	@Override
	public void setAlpha(final int alpha) {
	}

	@Override
	public void setColorFilter(final ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return this.bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return this.bitmap.getHeight();
	}

	@Override
	public int getMinimumWidth() {
		return this.bitmap.getWidth();
	}

	@Override
	public int getMinimumHeight() {
		return this.bitmap.getHeight();
	}
}

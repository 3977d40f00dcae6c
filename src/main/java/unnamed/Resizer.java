/*
 * Resizer works as a BitmapTransform, and resize is just another name for transform. Crop draws
 * the scaled source through a matrix onto a new ARGB_8888 bitmap, while the other modes use
 * createScaledBitmap with filtering.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * Resizes a bitmap to a width and height: CENTER_CROP covers them and cuts the overflow evenly,
 * FIT_CENTER fits inside them keeping the aspect, any other type stretches. A source already of
 * the resulting size is returned itself.
 */
public class Resizer implements BitmapTransform {

    public final int width;
    public final int height;
    public final ImageView.ScaleType scaleType;

    public Resizer(int width, int height, ImageView.ScaleType scaleType) {
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
    }

    public Bitmap resize(Bitmap source) {
        return transform(source);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A null source or a target side of zero or less gives the source back unchanged.
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        int sw = source.getWidth();
        int sh = source.getHeight();
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            if (sw == width && sh == height) {
                return source;
            }
            // The larger ratio makes both sides cover the target. For example, 200x100 into
            // 100x100 gives scale 1.0 and an x shift of -50, which cuts 50 pixels off each side.
            float scale = Math.max(width / (float) sw, height / (float) sh);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - sw * scale) / 2f, (height - sh * scale) / 2f);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            return result;
        }
        int w = width;
        int h = height;
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            // The smaller ratio keeps the bitmap inside the target, so 200x100 into 100x100 gives
            // 100x50. Math.max with 1 stops a side from rounding down to zero.
            float scale = Math.min(width / (float) sw, height / (float) sh);
            w = Math.max(1, Math.round(sw * scale));
            h = Math.max(1, Math.round(sh * scale));
        }
        return sw == w && sh == h ? source : Bitmap.createScaledBitmap(source, w, h, true);
    }
}

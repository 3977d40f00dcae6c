/*
 * Returns a new ARGB_8888 bitmap in which the source is clipped to a rectangle with rounded
 * corners. It fills the shape onto a blank mask, then draws the source with SRC_IN, so only pixels
 * inside the shape remain. The bounds and paints are per-instance fields reused on every call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class RoundedCornersTransformation implements BitmapTransform {

    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF bounds = new RectF();
    public int shapeType;
    public float cornerRadius;

    public RoundedCornersTransformation(float cornerRadius) {
        // Only this paint's opacity matters; SRC_IN keeps the source's colors wherever the mask is
        // opaque.
        fillPaint.setColor(0xFFFF0000);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        shapeType = 2;

        // A negative radius is clamped to 0, which gives square corners.
        cornerRadius = cornerRadius < 0 ? 0 : cornerRadius;

        this.cornerRadius = cornerRadius;
    }

    @Override
    public Bitmap transform(Bitmap src) {
        if (src == null) {
            return null;
        }

        int width = src.getWidth();
        int height = src.getHeight();

        bounds.set(0, 0, width, height);

        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mask);
        if (shapeType != 1) {
            // Draw rounded or normal rectangle. Note that if cornerRadius is 0 a normal
            // rectangle is returned.
            float rx = cornerRadius;
            // The radius is capped at half the shorter side. Example: a 200x100 bitmap with radius
            // 80 uses 50, giving fully round ends.
            float maxRx = Math.min(width, height) * 0.5f;
            if (rx > maxRx) {
                rx = maxRx;
            }
            canvas.drawRoundRect(bounds, rx, rx, fillPaint);
        } else {
            canvas.drawBitmap(null, 0, 0, fillPaint);
        }

        // SRC_IN keeps source pixels only where the mask already has coverage, which cuts off the
        // corners.
        canvas.drawBitmap(src, 0, 0, maskPaint);

        return mask;
    }


}

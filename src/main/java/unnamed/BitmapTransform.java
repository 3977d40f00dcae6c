/*
 * Declares one operation that maps a source bitmap to a resulting bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapTransform {
    public Bitmap transform(Bitmap source);
}

package unnamed;

import android.graphics.Bitmap;

/**
 * Applies two transforms one after the other. The intermediate bitmap is recycled when the second
 * transform returns a new one; the source is left to the caller.
 */
public class CompositeTransform implements BitmapTransform {

    public final BitmapTransform first;
    public final BitmapTransform second;

    public CompositeTransform(BitmapTransform first, BitmapTransform second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap middle = first.transform(source);
        Bitmap result = second.transform(middle);
        if (middle != source && middle != result && middle != null) {
            middle.recycle();
        }
        return result;
    }
}

/*
 * Load listener that caches a freshly loaded image. On success, the bitmap is transformed and
 * stored under the resource's name with the requested size and client image type, and the stored
 * result goes to the optional callback. A null bitmap deletes any cached entry for that name and
 * type instead. Cancel, finish and failure reports do nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IResource;

public final class ImageLoadCallback implements ResourceLoader.LoadListener {

    public final IResource resource;
    public final ImageCache.ImageSize size;
    public final EntityImage.ClientImageType clientImageType;
    public final BitmapOptionsFactory.Callback listener;

    public ImageLoadCallback(IResource resource, ImageCache.ImageSize size, EntityImage.ClientImageType clientImageType, BitmapOptionsFactory.Callback listener) {
        this.resource = resource;
        this.size = size;
        this.clientImageType = clientImageType;
        this.listener = listener;
    }

    @Override public void onLoadSuccess(ResourceLoader loader, Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap result = ImageCache.transformAndCache(resource.getName(), bitmap, new ImageCache.ImageParams(size, clientImageType));
            // The callback is skipped when none was supplied or when caching produced no bitmap.
            if (listener != null && result != null) {
                listener.onResult(result);
            }
        } else {
            ImageCache.deleteImage(resource.getName(), clientImageType);
        }
    }

    @Override public void onLoadCancelled(ResourceLoader loader) {
        //noop
    }

    @Override public void onLoadFinished(ResourceLoader loader) {
        //noop
    }

    @Override public void onLoadFailed(ResourceLoader loader, Throwable ex) {
        //noop
    }

}

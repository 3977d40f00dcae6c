package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixlara.ecat.core.data.domainentities.interfaces.IResource;

/**
 * Sets drawables on image views; a Task names the image (resource and client image parameters)
 * and the view it goes to.
 */
public class DrawableSetter {

    public static void setDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public static class Task {
        public IResource resource;
        public ImageCache.ImageParams imageType;
        public ImageView imageView;
    }
}

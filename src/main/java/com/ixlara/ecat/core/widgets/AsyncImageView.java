/*
 * An ImageView that shows a remote image resource, taking it from ImageCache when it is there and
 * otherwise showing a configured placeholder while a ResourceLoader fetches it. load records the
 * resource and image type, registers the view as a listener on the loader it gets from ImageCache,
 * then calls loadImage; the loader later calls back onLoadSuccess, which reads the cache again and
 * displays the result. The fields resource, imageType and bitmap are shared between these paths,
 * and several of the methods that touch them are synchronized on the view. The resource and image
 * type are carried across state saves by SavedState, and restoring them starts a fresh load.
 */
package com.ixlara.ecat.core.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IResource;
import com.ixlara.ecat.core.image.Resource;

import unnamed.BitmapOptionsFactory;
import unnamed.ImageCache;
import unnamed.Logger;
import unnamed.ResourceLoader;

public class AsyncImageView extends ImageView implements ResourceLoader.LoadListener {

    public static final String LOG_TAG = AsyncImageView.class.getSimpleName();

    /**
     * Resource currently requested; together with imageType it decides hasResource and forms the
     * cache lookup key.
     */
    public IResource resource;
    public EntityImage.ClientImageType imageType;
    /**
     * Bitmap last obtained from the cache; while it is non-null, setDefaultImage leaves the
     * current picture alone.
     */
    public Bitmap bitmap;

    /**
     * Selects the placeholder setDefaultImage shows: 0 a resource id, 1 a drawable, 2 a bitmap;
     * any other value, including the initial -1, clears the image.
     */
    public int defaultImageType = -1;

    public int defaultResId;
    public Bitmap defaultBitmap;
    public Drawable defaultDrawable;

    /**
     * True when the image shown came from a resource id or drawable, false for a bitmap, null when
     * the image was cleared.
     */
    public Boolean fromResource;

    /**
     * Decode options passed to every loader this view obtains through createRequest.
     */
    public BitmapFactory.Options options = BitmapOptionsFactory.createDecodeOptions();

    public ImageViewLoadListener listener;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both fields must be set; createRequest and loadImage do nothing useful otherwise.
     */
    public final boolean hasResource() {
        return this.resource != null && this.imageType != null;
    }

    /**
     * Applies the placeholder only while no bitmap is loaded. The setImage call marks
     * fromResource, but the following setFromResource overwrites it with skipCache, so
     * setDefaultImageResource leaves it true while the fallback in loadImage leaves it false.
     */
    private synchronized void setDefaultImage(boolean skipCache) {
        if (bitmap == null) {
            switch (defaultImageType) {
                case 0:
                    setImageResource(defaultResId);
                    setFromResource(skipCache);
                    break;

                case 1:
                    setImageDrawable(defaultDrawable);
                    setFromResource(skipCache);
                    break;

                case 2:
                    setImageBitmap(defaultBitmap);
                    setFromResource(skipCache);
                    break;

                default:
                    setImageDrawable(null);
                    setFromResource(null);
                    break;
            }
        }
    }

    /**
     * A different resource name or image type makes clear detach this view from the old loader
     * first, so callbacks for the old image no longer reach it. The bitmap is then dropped and the
     * view registers with the new loader before loadImage(false) tries the cache.
     */
    public synchronized void load(IResource resource, EntityImage.ClientImageType imageType) {
        if (hasResource() && (!TextUtils.equals(this.resource.getName(), resource.getName()) ||
                !this.imageType.equals(imageType))) {
            clear();
        }

        this.resource = resource;
        this.imageType = imageType;

        if (bitmap != null) {
            bitmap = null;
        }

        // hasResource is true by now, so createRequest returns a loader rather than null.
        ResourceLoader request = createRequest(this.resource);
        request.addListener(this);

        loadImage(false);
    }

    /**
     * Detaches from the current resource's loader, if any, and forgets the resource, type and
     * bitmap; the drawable on screen is left as it is.
     */
    public void clear() {
        if (hasResource()) {
            final ResourceLoader requester = createRequest(resource);
            requester.removeListener(this);
        }

        resource = null;
        imageType = null;

        if (bitmap != null) {
            bitmap = null;
        }
    }

    /**
     * Returns null instead of a recycled drawing-cache bitmap, logging the attempt, so callers of
     * this method do not draw from freed pixels.
     */
    @Override
    public Bitmap getDrawingCache(boolean autoScale) {
        Bitmap bitmap = super.getDrawingCache(autoScale);
        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                bitmap = null;
                Logger.error(LOG_TAG, new Throwable("Error: Trying to use a recycled bitmap."));
            }
        }
        return bitmap;
    }

    /**
     * Any exception thrown while drawing is logged rather than passed up.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    /**
     * The cast expects the object built by onSaveInstanceState; a load is started only when both
     * saved fields are present.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState state_ = (SavedState) state;
        super.onRestoreInstanceState(state_.getSuperState());

        if (state_.resource != null && state_.imageType != null) {
            load(state_.resource, state_.imageType);
        }
    }

    /**
     * Only the resource and image type are saved; the bitmap is fetched again on restore.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState state_ = new SavedState(superState, this.resource, this.imageType);
        return state_;
    }

    /**
     * Each default setter records the placeholder kind and value and applies it at once, unless a
     * loaded bitmap is showing.
     */
    public void setDefaultImageBitmap(Bitmap bitmap) {
        this.defaultImageType = 2;
        this.defaultBitmap = bitmap;
        setDefaultImage(false);
    }

    public void setDefaultImageDrawable(Drawable drawable, boolean skipCache) {
        this.defaultImageType = 1;
        this.defaultDrawable = drawable;
        setDefaultImage(skipCache);
    }

    public void setDefaultImageResource(int resId) {
        this.defaultImageType = 0;
        this.defaultResId = resId;
        setDefaultImage(true);
    }

    public void setFromResource(Boolean fromResource) {
        this.fromResource = fromResource;
    }

    /**
     * A recycled bitmap is replaced by null, which clears the image, and the attempt is logged;
     * either way fromResource becomes false.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null && bm.isRecycled()) {
            bm = null;
            Logger.error(LOG_TAG, new Throwable("Error: Trying to use a recycled bitmap."));
        }
        super.setImageBitmap(bm);
        setFromResource(false);
    }

    /**
     * Drawables count as resource images, so fromResource becomes true.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setFromResource(true);
    }

    /**
     * Resource ids count as resource images, so fromResource becomes true.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setFromResource(true);
    }

    public void setOnImageViewLoadListener(ImageViewLoadListener listener) {
        this.listener = listener;
    }

    /**
     * With skipCache false, looks up ImageCache by resource, this view's size and the image type
     * and shows a hit directly. On a miss, or when skipCache is true, the placeholder is shown and
     * the loader starts fetching, with onLoadSuccess completing the display. Without a resource
     * nothing happens.
     */
    public final synchronized void loadImage(boolean skipCache) {
        if (hasResource()) {
            if (bitmap != null) {
                bitmap = null;
            }

            if (!skipCache) {
                bitmap = ImageCache.getClientImage(resource, new ImageCache.ImageParams(new ImageCache.ImageSize(this),
                        imageType));
            }
            if (bitmap != null) {
                setImageBitmap(bitmap);
            } else {
                Logger.info(LOG_TAG, "Cache miss. Starting to load the image at the given URL");
                setDefaultImage(false);
                Logger.debug(LOG_TAG, "Log001 Requesting image name: " + resource.getName());
                createRequest(resource).startLoading(getContext());
            }
        }
    }

    /**
     * Checks this view's own fields, not the argument, so it returns null whenever hasResource is
     * false even if a resource is passed; otherwise ImageCache supplies the loader for that
     * resource, given this view and the decode options.
     */
    public final ResourceLoader createRequest(IResource resource) {
        if (hasResource()) {
            return ImageCache.getInstance().getOrCreateLoader(resource, this, null, options);
        } else {
            return null;
        }
    }

    /**
     * Only notifies the listener; the image itself is set in onLoadSuccess.
     */
    @Override
    public void onLoadFinished(ResourceLoader requester) {
        if (listener != null) {
            listener.onLoadStart(this);
        }
    }

    @Override
    public void onLoadFailed(ResourceLoader request, Throwable error) {
        if (listener != null) {
            listener.onLoadError(this, error);
        }
    }

    /**
     * Displays the image by reading it back from ImageCache with the view's current size and type
     * rather than using loadedBitmap directly. If the view was cleared in the meantime nothing is
     * shown, but the listener still receives loadedBitmap.
     */
    @Override
    public synchronized void onLoadSuccess(ResourceLoader request, Bitmap loadedBitmap) {
        if (resource != null && imageType != null) {
            Logger.debug(LOG_TAG, "Log001 onImageRequestEnded, image name: " +
                    resource.getName() + ", imageTypeRequested: " + imageType);
            bitmap = ImageCache.getClientImage(resource, new ImageCache.ImageParams(new ImageCache.ImageSize(this),
                    imageType));
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        }
        if (listener != null) {
            listener.onLoadSuccess(this, loadedBitmap);
        }
    }

    /**
     * Cancellation reaches the listener as an error with a null Throwable.
     */
    @Override
    public void onLoadCancelled(ResourceLoader request) {
        if (listener != null) {
            listener.onLoadError(this, (Throwable) null);
        }
    }

    /**
     * Parcelable view state holding the resource and image type across a save and restore.
     */
    public static class SavedState extends android.view.View.BaseSavedState {
        public IResource resource;
        public EntityImage.ClientImageType imageType;

        public SavedState(Parcelable superState, IResource resource, EntityImage.ClientImageType imageType) {
            super(superState);
            this.resource = resource;
            this.imageType = imageType;
        }

        /**
         * Reads the values in the order writeToParcel writes them: name, type, url, then the image
         * type. A Resource is always rebuilt here, even when all three strings were written as
         * null.
         */
        public SavedState(Parcel in) {
            super(in);
            String resourceName = in.readString();
            String resourceType = in.readString();
            String resourceUrl = in.readString();
            this.resource = new Resource(resourceName, resourceType, resourceUrl);
            this.imageType = (EntityImage.ClientImageType) in.readSerializable();
        }

        /**
         * The write order must match the reading order in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(this.resource == null ? null : this.resource.getName());
            out.writeString(this.resource == null ? null : this.resource.getType());
            out.writeString(this.resource == null ? null : this.resource.getUrl());
            out.writeSerializable(this.imageType == null ? null : this.imageType);
        }

        // required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

    }

    /**
     * Callbacks through which the view reports loader events; registered with
     * setOnImageViewLoadListener.
     */
    public interface ImageViewLoadListener {
        void onLoadStart(AsyncImageView imageView);

        void onLoadSuccess(AsyncImageView imageView, Bitmap bitmap);

        void onLoadError(AsyncImageView imageView, Throwable ex);
    }
}

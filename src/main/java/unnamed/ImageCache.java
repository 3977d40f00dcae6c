package unnamed;

import static unnamed.CrashReporter.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.ixlara.ecat.core.data.domainentities.EntityImage.ClientImageType;
import com.ixlara.ecat.core.data.domainentities.EntityImage.ServerImageType;
import com.ixlara.ecat.core.data.domainentities.interfaces.IResource;
import com.ixlara.md.core.MDApplication;
import com.ixlara.slideplayer.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Keeps one ResourceLoader per resource name and registers itself as a low-memory listener, so
 * memory pressure cancels and drops every loader.
 */
public class ImageCache implements MDApplication.LowMemoryListener {

    /**
     * Created lazily by getInstance; the public constructor also allows other instances, each of
     * which registers its own listener.
     */
    public static ImageCache instance;

    /**
     * Keyed by resource name; clear and getOrCreateLoader both lock this instance while touching
     * it.
     */
    public HashMap<String, ResourceLoader> loaders = null;

    /**
     * @return The default size of the source image
     */
    public static ImageSize getDefaultSize() {
        // Dimension resources are in pixels for the current density, so the default size varies by
        // device.
        final int width = app.getResources().getDimensionPixelSize(R.dimen.image_source_size_width_fhd);
        final int height = app.getResources().getDimensionPixelSize(R.dimen.image_source_size_height_fhd);
        return new ImageSize(width, height);
    }

    /**
     * @param size    Size to take the percentage of
     * @param percent Percentage of the mean of width and height
     * @return The value that corresponds in percent to the size
     */
    public static float percentOfSize(ImageSize size, float percent) {
        // (width + height) / 2 is integer division, so odd sums round down. Example: 101x100 gives
        // 100, and 5 percent of that is 5.0; 200x100 at 10 percent gives 15.0.
        return (percent / 100) * ((size.width + size.height) / 2);
    }

    public ImageCache() {
        loaders = new HashMap<String, ResourceLoader>();
        app.addLowMemoryListener(this);
    }

    /**
     * Class-level lock so concurrent first callers still get a single instance.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }

        return instance;
    }

    /**
     * Each loader is cancelled before the map is emptied, so no pending load outlives its entry.
     */
    public synchronized void clear() {
        for (ResourceLoader loader : loaders.values()) {
            loader.cancel();
        }
        loaders.clear();
    }

    @Override
    public void onLowMemory() {
        clear();
    }

    /**
     * Build a unique file name based on the obj's name and, for client-side types, the image type.
     * Example: hi.jpg, hi_small_square.jpg, hi_medium_square.jpg, etc ...
     *
     * @param fileName Name of the obj
     * @param type     The image type
     * @return The file name, or <code>null</code> if the name is empty or the type is null
     */
    public static String fileNameFor(String fileName, Enum<?> type) {
        // Callers pass the result straight to file and memory-cache calls, so an empty name or
        // null type yields a null path there.
        if (TextUtils.isEmpty(fileName) || type == null) {
            return null;
        }

        final StringBuilder sb = new StringBuilder(fileName);
        // Only client types get a suffix. Example: "hi" with SMALL_SQUARE gives
        // "hi_small_square.jpg", while "hi" with any server type gives "hi.jpg".
        if (type instanceof ClientImageType) {
            sb.append("_").append(type.name().toLowerCase());
        }
        sb.append(".jpg");
        return sb.toString();
    }


    /**
     * The first call for a name fixes the transformer and decode options; later calls reuse that
     * loader and only add their listener.
     */
    public synchronized ResourceLoader getOrCreateLoader(IResource resource, ResourceLoader.LoadListener listener, BitmapTransform transformer, BitmapFactory.Options bitmapOptions) {
        if (!loaders.containsKey(resource.getName())) {
            loaders.put(resource.getName(), new ResourceLoader(resource, transformer, bitmapOptions));
        }

        ResourceLoader loader = loaders.get(resource.getName());
        loader.addListener(listener);
        return loader;
    }

    /**
     * No transform and fresh default decode options; an existing loader for the name is still
     * reused as is.
     */
    public ResourceLoader loadResource(IResource resource, ResourceLoader.LoadListener listener) {
        return getOrCreateLoader(resource, listener, null, BitmapOptionsFactory.createDecodeOptions());
    }

    /**
     * Get an image from the memory or disk cache. If the cache contains no such entry, <code>null</code> is returned.
     *
     * @param resource Image to be fetched
     * @param type     Server-side image type
     * @return Bitmap corresponding to given parameters, or <code>null</code> if given Bitmap does not exist in cache.
     */
    public static Bitmap getServerImage(IResource resource, ServerImageType type) {
        // Passes false, so a cache miss returns null and nothing is downloaded.
        return loadServerImage(resource, type, false);
    }

    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public boolean hasArea() {
            // False when either side is zero, for example a View that has not been laid out yet.
            return (width * height) > 0;
        }

        /**
         * Create a new square ImageSize
         *
         * @param size Width and height
         */
        public ImageSize(int size) {
            this.width = size;
            this.height = size;
        }

        /**
         * A positive layout size wins over the measured size. MATCH_PARENT and WRAP_CONTENT are
         * negative, so they fall back to getWidth/getHeight, which are 0 before layout.
         */
        public ImageSize(View v) {
            if (v == null || v.getLayoutParams() == null) {
                this.width = 0;
                this.height = 0;
            } else {
                if (v.getLayoutParams().width > 0) {
                    this.width = v.getLayoutParams().width;
                } else {
                    this.width = v.getWidth();
                }

                if (v.getLayoutParams().height > 0) {
                    this.height = v.getLayoutParams().height;
                } else {
                    this.height = v.getHeight();
                }
            }
        }
    }

    public static class ImageParams {
        public ImageSize size;
        public ClientImageType clientType;
        public ScaleType scaleType;

        public ImageParams(ImageSize size, ClientImageType type) {
            this.size = size;
            this.clientType = type;
            // ORIGINAL and LARGE_SQUARE keep the whole image; every other type is center-cropped
            // unless the three-argument constructor sets a scale type.
            if (clientType == ClientImageType.ORIGINAL || clientType == ClientImageType.LARGE_SQUARE) {
                scaleType = ScaleType.FIT_CENTER;
            } else {
                scaleType = ScaleType.CENTER_CROP;
            }
        }

        public ImageParams(ImageSize size, ClientImageType type, ScaleType scaleType) {
            this.size = size;
            this.clientType = type;
            this.scaleType = scaleType;
        }
    }

    /**
     * Reads a server-side image from the cache. If it is missing and <code>lowerQuality</code> is set,
     * the image is downloaded from the resource's URL, then cropped and cached.
     */
    public static Bitmap loadServerImage(IResource resource, ServerImageType type, boolean lowerQuality) {
        // A null boundary means server images are never size-checked or deleted here.
        Bitmap bm = ImageCache.readImage(resource.getName(), type, null);
        // Only the lowerQuality flag allows a network fetch; otherwise a miss stays null.
        if (bm == null && lowerQuality) {
            final String urlStr = resource.getUrl();
            if (urlStr != null) {
                Logger.debug("jw", "Trying to get image from: " + urlStr);
                ImageLoader2.BitmapResult res = ImageLoader2.loadBitmap(urlStr);

                if (res.bitmap != null) {
                    // cropAndCache recycles the downloaded bitmap when the crop returns a new one,
                    // so only its result may be used afterwards.
                    bm = ImageCache.cropAndCache(resource.getName(), type, res.bitmap);
                }
            }
        }

        return bm;
    }

    /**
     * Get an image from the cache, or build it from the cached server-side image.
     *
     * @param resource Image to be fetched
     * @param params   ImageParams
     * @return Bitmap corresponding to given parameters, or <code>null</code> if given Bitmap does not exist in cache
     */
    public static Bitmap getClientImage(IResource resource, ImageParams params) {
        // Passing the requested size makes readImage delete a cached client image whose dimensions
        // no longer match.
        Bitmap bm = ImageCache.readImage(resource.getName(), params.clientType, params.size);
        if (bm == null) {
            // No download here: without a cached server image the result is null.
            bm = ImageCache.loadServerImage(resource, ImageCache.toServerType(params.clientType), false);
            if (bm != null) {
                // ORIGINAL is handed back untransformed and no client copy is written.
                if (params.clientType == ClientImageType.ORIGINAL) {
                    return bm;
                }
                // bm can be the server bitmap readImage just put in the memory cache, so it is
                // transformed without being recycled.
                if (!params.size.hasArea()) {
                    Logger.error("jw", "The imageParams is invalid, the area of the target image is 0!");
                    return null;
                }
                bm = ImageCache.applyTransform(bm, params);
                ImageCache.writeImage(resource.getName(), params.clientType, bm);
            }
        }
        return bm;
    }

    /**
     * Get an image from the in-memory cache, falling back to the file on disk. If neither contains such an entry, <code>null</code> is returned.
     *
     * @param bitmapHash       Hash of the bitmap file to obtain
     * @param fileDescriptor   Enum representing a (server or client) image type
     * @param expectedBoundary If not null, the boundary that the decoded image should conform to. If the actual image does not conform to this, the image is deleted and <code>null</code> is returned.
     * @return Bitmap corresponding to given parameters, or <code>null</code> if given Bitmap does not exist in cache.
     */
    public static Bitmap readImage(String bitmapHash, Enum<?> fileDescriptor, ImageSize expectedBoundary) {
        Bitmap out = null;
        ThumbnailCache cache = ThumbnailCache.getInstance();

        final String path = fileNameFor(bitmapHash, fileDescriptor);
        BitmapWrapperDrawable bwd = cache.cache.get(path);

        // A recycled bitmap can no longer be drawn, so drop it from the cache
        if (bwd != null) {
            Bitmap cached = bwd.bitmap;
            // transformAndCache and cropAndCache recycle their input, which may be the bitmap held
            // here, so a recycled entry is dropped and the file is read again.
            if (cached != null && cached.isRecycled()) {
                Logger.debug("dw", new Exception("Image '" + path + "' has been recycled."));
                cache.deleteBitmap(path);
                bwd = null;
            }
        }

        if (bwd == null) {
            FileInputStream fis = null;
            try {
                // Reads from the app's private files directory under the same name writeImage
                // uses.
                fis = app.openFileInput(path);
                final BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                // 16 * 1024 = 16384-byte scratch buffer for decoding.
                opts.inTempStorage = new byte[16 * 1024];
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                if (fis != null) {
                    out = BitmapFactory.decodeStream(fis, null, opts);
                }
            } catch (OutOfMemoryError e) {
                out = null;
            } catch (FileNotFoundException e) {
                out = null;
            } finally {
                AppUtils.closeQuietly(fis);
            }

            if (out != null) {
                cache.putBitmap(path, out);

                // Re-reads the cache so the cache's own wrapper is used; a local wrapper covers
                // the case where the cache did not keep the entry.
                bwd = cache.cache.get(path);
                if (bwd == null) {
                    bwd = new BitmapWrapperDrawable(out);
                }

            } else {
                // The placeholder marks a miss and is turned into null just below.
                bwd = ThumbnailCache.placeholder;
            }
        }

        // The placeholder counts as no image, whether it came from this miss or was found in the
        // memory cache.
        if (bwd == ThumbnailCache.placeholder) {
            bwd = null;
        }

        if (bwd == null) {
            out = null;
        } else {
            out = bwd.bitmap;
        }

        /**
         * Verifying the boundaries. If it does not conform, delete it. This is because if the given image was scaled, resized
         * and disk-cached, it will need to be discarded if the boundaries change.
         */
        if (out != null && expectedBoundary != null && !(fileDescriptor instanceof ServerImageType)) {
            if (out.getHeight() != expectedBoundary.height || out.getWidth() != expectedBoundary.width) {
                // Removes both the file and the memory entry, so the next read rebuilds the image
                // from the server copy.
                deleteImage(bitmapHash, fileDescriptor);
                out = null;
            }
        }


        return out;
    }

    /**
     * Write a <code>Bitmap</code> to the cache, and to the disk for server-side types.
     *
     * @param bitmapHash     Hash of the bitmap file to obtain
     * @param fileDescriptor Enum representing a (server or client) obj type
     * @param b              bitmap to write.
     */
    public static void writeImage(String bitmapHash, Enum<?> fileDescriptor, Bitmap b) {
        final ThumbnailCache cache = ThumbnailCache.getInstance();
        final String path = fileNameFor(bitmapHash, fileDescriptor);

        // A null bitmap writes nothing to disk or memory.
        if (b == null) {
            return;
        }

        FileOutputStream fos = null;
        // Only server types reach disk, as JPEG; client images live in memory only and are rebuilt
        // from the server file.
        if (fileDescriptor.getClass().equals(ServerImageType.class)) {
            try {
                fos = app.openFileOutput(path, Context.MODE_PRIVATE);
                BitmapOptionsFactory.writeJpeg(b, fos);
            } catch (Exception e) {
                Logger.error("dw", e);
            } finally {
                AppUtils.closeQuietly(fos);
            }
        }
        cache.putBitmap(path, b);
    }

    /**
     * Crops and caches a bitmap given the specified server-side image type
     *
     * @param objName   Name of the object to crop
     * @param type      Server-side image type
     * @param bmToCache {@link Bitmap} to crop and cache
     * @return Bitmap that has been cropped
     */
    public static Bitmap cropAndCache(String objName, ServerImageType type, Bitmap bmToCache) {
        if (bmToCache == null || bmToCache.isRecycled()) {
            Logger.error("jw", "Trying to process and put in cache a null or recycled image!");
            return null;
        }

        Bitmap newBm = null;
        BitmapTransform resizer = null;
        ImageSize is;

        // Ordinal 0 fits the image into the default source size, ordinal 1 crops it to a square
        switch (type.ordinal()) {
            case 0:
                is = getDefaultSize();
                resizer = new Resizer(is.width, is.height, ScaleType.FIT_CENTER);
                break;

            case 1:
                int dim = app.getResources().getDimensionPixelSize(R.dimen.image_cropped_size);
                resizer = new Resizer(dim, dim, ScaleType.CENTER_CROP);
                break;

            // Any other ordinal caches the bitmap unchanged.
            default:
                break;
        }

        if (resizer != null) {
            newBm = resizer.transform(bmToCache);
        } else {
            newBm = bmToCache;
        }

        // The input is recycled only when the resizer returned a new bitmap; a returned input
        // stays usable.
        if (!bmToCache.equals(newBm)) {
            bmToCache.recycle();
        }
        ImageCache.writeImage(objName, type, newBm);
        return newBm;
    }

    /**
     * Applies the transformations given by the params to a Bitmap, referenced by its objName, and caches the result. This is a synchronous method.
     *
     * @param objName How to identify the Bitmap in question.
     * @param bm      Bitmap to transform. NB: In this object, any passed Bitmap will recycled, unless the transformations ask to change nothing.
     * @param params  ImageParams
     * @return The transformed Bitmap
     */
    public static Bitmap transformAndCache(String objName, Bitmap bm, ImageParams params) {
        if (bm == null || bm.isRecycled()) {
            Logger.error("jw", "Trying to process and put in cache a null or recycled image!");
            return null;
        }

        // params.size is dereferenced here, so it must be set before this call; the null-size
        // defaults in applyTransform are not reached on this path.
        if (!params.size.hasArea()) {
            Logger.error("jw", "The imageParams is invalid, the area of the target image is 0!");
            return null;
        }

        Bitmap newBm = applyTransform(bm, params);

        // A transform that returns its input leaves it unrecycled, as the doc comment states.
        if (!bm.equals(newBm)) {
            bm.recycle();
        }
        ImageCache.writeImage(objName, params.clientType, newBm);
        return newBm;
    }

    /**
     * Scale, resize and rounds the specified bitmap. This is an intensive operation, and should be canceled accordingly.
     * No caching is done.
     *
     * @param b      bitmap to decorate
     * @param params ImageParams
     * @return a Bitmap on which the transforms have been made
     */
    public static Bitmap applyTransform(Bitmap b, ImageParams params) {
        if (b == null) {
            return null;
        }
        BitmapTransform transToApply = null;

        // Resize and round the target image based on the client image type and size.
        switch (params.clientType.ordinal()) {
            // Thumbnail sizes
            case 1:
            case 2:
            case 3:
                // Writes the default back into params, so the caller's ImageParams keeps this size
                // afterwards.
                if (params.size == null) {
                    params.size = new ImageSize(app.getResources().getDimensionPixelSize(R.dimen.image_size_thumbnail));
                }
                if (params.clientType == ClientImageType.THUMBNAIL_SQUARE) {
                    transToApply = new Resizer(params.size.width, params.size.height, params.scaleType);
                } else {
                    // Radius is a percentage of the mean side. Example: a 100x100 thumbnail gives
                    // 10.0 px at 10 percent and 5.0 px otherwise.
                    float thumbnailPercent = (params.clientType == ClientImageType.THUMBNAIL_ROUNDED_10_PERCENT) ? 10f : 5f;
                    float thumbRadius = percentOfSize(params.size, thumbnailPercent);
                    transToApply = new CompositeTransform(new Resizer(params.size.width, params.size.height, params.scaleType), new RoundedCornersTransformation(thumbRadius));
                }
                break;

            // Small sizes
            case 4:
            case 5:
            case 6:
                if (params.size == null) {
                    params.size = new ImageSize(app.getResources().getDimensionPixelSize(R.dimen.image_size_small));
                }
                if (params.clientType == ClientImageType.SMALL_SQUARE) {
                    transToApply = new Resizer(params.size.width, params.size.height, params.scaleType);
                } else {
                    float smallPercent = (params.clientType == ClientImageType.SMALL_ROUNDED_10_PERCENT) ? 10f : 5f;
                    float smallRadius = percentOfSize(params.size, smallPercent);
                    transToApply = new CompositeTransform(new Resizer(params.size.width, params.size.height, params.scaleType), new RoundedCornersTransformation(smallRadius));
                }
                break;

            // Medium sizes
            case 7:
            case 8:
            case 9:
                if (params.size == null) {
                    params.size = new ImageSize(app.getResources().getDimensionPixelSize(R.dimen.image_size_medium));
                }
                if (params.clientType == ClientImageType.MEDIUM_SQUARE) {
                    transToApply = new Resizer(params.size.width, params.size.height, params.scaleType);
                } else {
                    float mediumPercent = (params.clientType == ClientImageType.MEDIUM_ROUNDED_10_PERCENT) ? 10f : 5f;
                    float mediumRadius = percentOfSize(params.size, mediumPercent);
                    transToApply = new CompositeTransform(new Resizer(params.size.width, params.size.height, params.scaleType), new RoundedCornersTransformation(mediumRadius));
                }
                break;

            // Big sizes
            case 10:
            case 11:
            case 12:
                if (params.size == null) {
                    params.size = new ImageSize(app.getResources().getDimensionPixelSize(R.dimen.image_size_big));
                }
                if (params.clientType == ClientImageType.BIG_SQUARE) {
                    transToApply = new Resizer(params.size.width, params.size.height, params.scaleType);
                } else {
                    float bigPercent = (params.clientType == ClientImageType.BIG_ROUNDED_10_PERCENT) ? 10f : 5f;
                    float radius = percentOfSize(params.size, bigPercent);
                    transToApply = new CompositeTransform(new Resizer(params.size.width, params.size.height, params.scaleType), new RoundedCornersTransformation(radius));
                }
                break;

            // Bigger sizes
            case 13:
            case 14:
            case 15:
                if (params.size == null) {
                    params.size = new ImageSize(app.getResources().getDimensionPixelSize(R.dimen.image_size_bigger));
                }
                if (params.clientType == ClientImageType.BIGGER_SQUARE) {
                    transToApply = new Resizer(params.size.width, params.size.height, params.scaleType);
                } else {
                    float bigPercent = (params.clientType == ClientImageType.BIGGER_ROUNDED_10_PERCENT) ? 10f : 5f;
                    float radius = percentOfSize(params.size, bigPercent);
                    transToApply = new CompositeTransform(new Resizer(params.size.width, params.size.height, params.scaleType), new RoundedCornersTransformation(radius));
                }
                break;

            // Screen-sized images, either plain or blurred
            case 16:
            case 17:
                // Falls back to the full screen size, so non-square screens give a non-square
                // target.
                if (params.size == null) {
                    int widthPx = (int) DrawableUtils.getScreenWidth(app);
                    int heightPx = (int) DrawableUtils.getScreenHeight(app);
                    params.size = new ImageSize(widthPx, heightPx);
                }

                if (params.clientType == ClientImageType.LARGE_SQUARE) {
                    transToApply = new Resizer(params.size.width, params.size.height, params.scaleType);
                } else {
                    // JELLY_BEAN_MR1 is API 17; older devices use FallbackBlurTransform with the
                    // same radius of 15.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        transToApply = new CompositeTransform(new Resizer(params.size.width, params.size.height, params.scaleType), new BlurTransform(15f));
                    } else {
                        transToApply = new CompositeTransform(new Resizer(params.size.width, params.size.height, params.scaleType), new FallbackBlurTransform(15f));
                    }
                }

                break;

            // Unlisted ordinals, such as 0, apply nothing and return the same bitmap, so callers
            // do not recycle it.
            default:
                break;
        }

        Bitmap finalBm;
        if (transToApply == null) {
            finalBm = b;
        } else {
            finalBm = transToApply.transform(b);
        }

        return finalBm;
    }


    /**
     * Deletes an image from the disk and from the cache.
     *
     * @param objName Name of object
     * @param type    Server-side or client-side image type
     */
    public static void deleteImage(String objName, Enum<?> type) {
        final ThumbnailCache cache = ThumbnailCache.getInstance();
        final String fileName = fileNameFor(objName, type);
        // Removes the file first, then the memory entry, so neither source can serve the image
        // again.
        app.deleteFile(fileName);
        cache.deleteBitmap(fileName);
    }

    /**
     * Deletes client-side images for a given object.
     *
     * @param objName Name of the object to delete images for
     */
    public static void deleteClientImages(String objName) {
        if (TextUtils.isEmpty(objName)) {
            return;
        }

        // Deletes every client variant, including types never written to disk, whose file deletion
        // is a no-op.
        for (ClientImageType t : ClientImageType.values()) {
            deleteImage(objName, t);
        }
    }

    /**
     * Deletes all images for a given object.
     *
     * @param objName Name of the object to delete images for
     */
    public static void deleteAllImages(String objName) {
        // Server files are skipped for an empty name; deleteClientImages checks the name again.
        if (!TextUtils.isEmpty(objName)) {
            for (ServerImageType t : ServerImageType.values()) {
                deleteImage(objName, t);
            }
        }
        deleteClientImages(objName);
    }

    /**
     * Get the nearest ServerImageType to the specified cornerType
     * <p/>
     * The first type and the screen-sized types map to SOURCE, the cropped sizes to CROPPED.
     *
     * @param cornerType {@link ClientImageType} to compare to
     * @return {@link ServerImageType} nearest to <code>cornerType</code>
     */
    public static ServerImageType toServerType(ClientImageType cornerType) {
        if (cornerType == null) {
            return null;
        }
        // Depends on the same ordinal order as applyTransform; 0, 16 and 17 are built from SOURCE,
        // the sized groups from CROPPED.
        switch (cornerType.ordinal()) {
            case 0:
            case 16:
            case 17:
                return ServerImageType.SOURCE;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return ServerImageType.CROPPED;
            // Ordinals beyond 17 have no server type, so getClientImage finds no server image for
            // them.
            default:
                return null;
        }
    }
}

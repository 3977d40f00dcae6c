/*
 * Shows entity images in ImageViews and prepares bitmaps for them. The setters first blank the
 * view to transparent, then pick a source. One is a cached client image from ImageCache
 * (setResourceImage, reached through setEntityImage and setEntityImageSized). Another is a tinted
 * icon for catalog items whose crop mode is not CUSTOM (setImageResourceScaled). The last is a
 * supplied placeholder (setDefaultDrawable). AsyncImageView gets its own calls throughout, so a
 * cache miss can start a background load while the placeholder shows. Other helpers decode bitmaps
 * downsampled toward a requested size, encode JPEG at quality 85, recycle bitmaps held by views,
 * and set image alpha.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.EntityImage.ClientImageType;
import com.ixlara.ecat.core.data.domainentities.EntityImage.ServerImageType;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithGuid;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IResource;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;
import com.ixlara.ecat.core.widgets.AsyncImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapOptionsFactory
{
  /**
   * Scales the bitmap to the view's measured size and the client image type through
   * ImageCache.applyTransform before showing it. A null or already recycled bitmap shows
   * dynamicDefaultDrawable instead.
   */
  public static <T extends IEntityWithImage> void setImageWithBitmap(ImageView imageView, Drawable dynamicDefaultDrawable,
    final Bitmap finalBitmap, ClientImageType clientImageType)
  {
    // Blanking first keeps the previous image from lingering when the view is reused or the new
    // image is missing.
    imageView.setImageResource
      (android.R.color.transparent);

    if (finalBitmap != null && !finalBitmap.isRecycled())
    {
      ImageCache.ImageSize imageSize = new ImageCache.ImageSize(imageView);

      ImageCache.ImageParams imageParams = new ImageCache.ImageParams(imageSize, clientImageType);

      Bitmap adjustedImage = ImageCache.applyTransform(finalBitmap, imageParams);

      if (imageView instanceof AsyncImageView)
        ((AsyncImageView) imageView).setDefaultImageBitmap(adjustedImage);
      else
        imageView.setImageBitmap(adjustedImage);
    }
    else
      setDefaultDrawable(imageView, dynamicDefaultDrawable);
  }

  public static boolean hasServerImage(EntityImage entityImage, ServerImageType serverImageType)
  {
    // True only when the image exists, has a non-empty guid, is not marked deleted and lists the
    // requested server type.
    return entityImage != null && !TextUtils.isEmpty(entityImage.guid) && !entityImage.isDeleted
      && entityImage.getServerImageTypes().contains(serverImageType);
  }

  public static <T extends IEntityWithGuid> void setEntityImage(ImageView imageView, T imageEntityUnwrapped, EntityImage entityImage,
    ClientImageType clientImageType, Drawable nullStateIcon)
  {
    setEntityImageSized(imageView,imageEntityUnwrapped,entityImage,clientImageType,nullStateIcon,null);
  }

  /**
   * Catalog items whose client type maps to the CROPPED server type are routed by the crop mode
   * derived from their quantity. CUSTOM shows the real image, any other mode shows a tinted icon,
   * and folders in UNDEFINED mode use the CATEGORY drawable. Everything else goes to
   * setResourceImage, where a non-null inset is applied as the drawable's alpha.
   */
  public static <T extends IEntityWithGuid> void setEntityImageSized(ImageView imageView, T imageEntityUnwrapped,
                                                                     EntityImage entityImage, ClientImageType clientImageType, Drawable nullStateIcon, Integer inset)
  {
    final IResource imageResource = new ResourceFromEntityImage(entityImage, clientImageType);

    imageView.setImageResource(android.R.color.transparent);

    if (imageEntityUnwrapped != null && imageEntityUnwrapped instanceof ICatalogItem)
    {
      if (ImageCache.toServerType(clientImageType) == ServerImageType.CROPPED)
      {
        ICatalogItem stockedItem = (ICatalogItem) imageEntityUnwrapped;

        CropMode sizeMode = CropMode.fromValue(stockedItem.getQuantity());

        if (sizeMode == CropMode.CUSTOM)
          setResourceImage(imageView, imageResource, clientImageType, nullStateIcon,inset);
        else if (sizeMode == CropMode.UNDEFINED)
          if (imageEntityUnwrapped instanceof Folder)
            setImageResourceScaled(imageView, CropMode.CATEGORY.getDrawableResource(isPlainImageType(clientImageType)), stockedItem.getCount(), 255);
          else
            setImageResourceScaled(imageView, sizeMode.getIconRes(isPlainImageType(clientImageType)), stockedItem.getCount(), 255);
        else
          setImageResourceScaled(imageView, sizeMode.getIconRes(isPlainImageType(clientImageType)), stockedItem.getCount(), 255);
      }
      else
        setResourceImage(imageView, imageResource, clientImageType, nullStateIcon,inset);
    }
    else
      setResourceImage(imageView, imageResource, clientImageType, nullStateIcon,inset);
  }

  /**
   * Returns false for the ClientImageType constants at ordinals 1, 2, 4 and 5 and true for every
   * other one, so reordering or inserting enum constants changes the result.
   */
  public static boolean isPlainImageType(ClientImageType clientImageType)
  {
    int ordinal = clientImageType.ordinal();
    return ordinal != 1 && ordinal != 2 && ordinal != 4 && ordinal != 5;
  }

  /**
   * A stockCount of 0 gets the default colour through DrawableUtils.applyDefaultColor. Any other
   * count, negative ones included, goes to applyColor with the given alpha, expected in 0–255.
   */
  public static void setImageResourceScaled(ImageView imageView, int resourceId, int stockCount, int alpha)
  {
    imageView.setImageResource(android.R.color.transparent);

    final Context context = imageView.getContext();

    Drawable drawableBackground = context.getResources().getDrawable(resourceId);

    if (stockCount == 0)
      DrawableUtils.applyDefaultColor(context, drawableBackground, false, true);
    else
      DrawableUtils.applyColor(drawableBackground, stockCount, alpha);

    imageView.setImageDrawable(drawableBackground);
  }

  /**
   * There are three outcomes. A cache hit shows the bitmap at once. A cache miss with a URL starts
   * an AsyncImageView load, while plain ImageViews just get the placeholder. No URL drops any
   * pending load and shows nullStateIcon. When inset is non-null the bitmap is wrapped in a
   * BitmapDrawable whose alpha is set to inset, so it should lie in 0–255.
   */
  public static <T extends IEntityWithGuid> void setResourceImage(final ImageView imageView,
  final IResource imageResource, ClientImageType clientImageType, Drawable nullStateIcon, final Integer inset)
  {
    if (!TextUtils.isEmpty(imageResource.getUrl()))
    {
      // Locks on the String object returned by getName(), so calls exclude each other only when
      // they receive that same instance.
      synchronized (imageResource.getName())
      {
        ImageCache.ImageSize imageSize = new ImageCache.ImageSize(imageView);

        ImageCache.ImageParams imageParams = new ImageCache.ImageParams(imageSize, clientImageType);

            // Returns null on a cache miss, which drives both blocks below.
            Bitmap clientImage = ImageCache.getClientImage(imageResource, imageParams);

        if (clientImage == null)
        {
          // Only an AsyncImageView can fetch in the background; a plain ImageView stays on the
          // placeholder after a miss.
          if (imageView instanceof AsyncImageView)
          {
Logger.debug("hw", "Log001 Initializing image for image name: " + imageResource.getName());

            final AsyncImageView asyncImageView = (AsyncImageView) imageView;

            asyncImageView.load(imageResource, clientImageType);
          }
        }

        // The placeholder is shown on every miss, including right after load() has been started
        // above.
        if (clientImage == null)
        {
Logger.debug("hw", "Log001 (1) Setting default image for image name: " + imageResource.getName());
          setDefaultDrawable(imageView, nullStateIcon);
        }
        else
        {
          if (imageView instanceof AsyncImageView)
          {
Logger.debug("hw", "Log001 (2) Setting image for image name: " + imageResource.getName());
            final AsyncImageView asyncImageView = (AsyncImageView) imageView;
            // clear() drops any pending load for this view before the cached bitmap is set.
            asyncImageView.clear();

              if(inset != null) {
                  // The alpha variant needs a Drawable, so the bitmap is wrapped.
                  // setDefaultImageDrawable gets false here, whereas setDefaultDrawable passes
                  // true.
                  BitmapDrawable result =  new BitmapDrawable(CrashReporter.app.getResources(), clientImage) ;
                  result.setAlpha(inset);
                  asyncImageView.setDefaultImageDrawable(result,false);
           }
            else
                asyncImageView.setDefaultImageBitmap(clientImage);
          }
          else
          {
Logger.debug("hw", "Log001 (3) Setting image for image name: " +  imageResource.getName());

            if(inset != null) {
              BitmapDrawable result =  new BitmapDrawable(CrashReporter.app.getResources(), clientImage) ;
              result.setAlpha(inset);
              imageView.setImageDrawable(result);
            }
            else
              imageView.setImageBitmap(clientImage);
          }
        }
      }
    }
    else
    {
      // no url: drop any pending load and show the default image
      if (imageView instanceof AsyncImageView)
      {
Logger.debug("hw", "Log001 Clearing url: " + imageResource.getUrl());
        final AsyncImageView asyncImageView = (AsyncImageView) imageView;
        asyncImageView.clear();
      }
Logger.debug("hw", "Log001 (4) Setting default image for image image name: " + imageResource.getName());
      setDefaultDrawable(imageView, nullStateIcon);
    }
  }

  /**
   * Reports whether the server variant that the client type maps to exists, using the same checks
   * as hasServerImage.
   */
  @SuppressWarnings("unused")
   public static boolean hasImage(EntityImage entityImage, ClientImageType entityImageType)
  {
    ServerImageType serverImageType = ImageCache.toServerType(entityImageType);

    return hasServerImage(entityImage, serverImageType);
  }

  /**
   * An AsyncImageView takes the drawable with the flag true; other views get it directly. A null
   * drawable is passed through unchanged.
   */
  public static void setDefaultDrawable(ImageView imageView, Drawable defaultDrawable)
  {
    if (imageView instanceof AsyncImageView)
    {
      final AsyncImageView targetView = (AsyncImageView) imageView;
      targetView.setDefaultImageDrawable(defaultDrawable, true);
    }
    else
      imageView.setImageDrawable(defaultDrawable);
  }

  /**
   * Null in gives null out. Otherwise the whole bitmap is encoded in memory as JPEG at quality 85,
   * so any alpha channel is dropped.
   */
  public static byte[] toJpegBytes(final Bitmap image)
  {
    if (image == null)
      return null;

    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    image.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
    final byte[] imageBytes = byteArrayOutputStream.toByteArray();
    return imageBytes;
  }

  /**
   * Uses only the shorter raw side: for landscape (width > height) the ratio is
   * rawHeight/displayHeight, otherwise rawWidth/displayWidth, rounded to nearest. Example:
   * 4000x3000 into 1000x1000 gives round(3000/1000) = 3. Images within both limits give 1. A
   * shorter side under half its target rounds to 0, e.g. 1200x400 into 1000x1000 gives round(0.4)
   * = 0.
   */
  public static int calculateSampleSize(BitmapFactory.Options options, int displayWidth, int displayHeight)
  {
    // Raw height and width of image
    final int rawHeight = options.outHeight;
    final int rawWidth = options.outWidth;
    int inSampleSize = 1;

    if (rawHeight > displayHeight || rawWidth > displayWidth)
    {
      // Ratio of the shorter side to its requested size
      int heightRatio;
      int widthRatio;

      if (rawWidth > rawHeight)
      {
        heightRatio = Math.round((float)rawHeight / (float)displayHeight);
        widthRatio = heightRatio;
      }
      else
      {
        widthRatio = Math.round((float)rawWidth / (float)displayWidth);
        heightRatio = widthRatio;
      }

      inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    }

    return inSampleSize;
  }

  /**
   * Decodes the same resource twice. The first pass reads only the bounds into outWidth and
   * outHeight. The second decodes pixels at the computed inSampleSize and returns null if the
   * resource cannot be decoded.
   */
  public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight)
  {
    // First decode with inJustDecodeBounds=true to check dimensions
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(res, resId, options);

    // Calculate inSampleSize
    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    // Scratch buffer of 16 KB for the decoder, set together with the purgeable and shareable flags
    // as in createDecodeOptions.
    options.inTempStorage = new byte[16384];  // 16K
    options.inPurgeable = true;
    options.inInputShareable = true;
    return BitmapFactory.decodeResource(res, resId, options);
  }

  /**
   * Opens the URI twice because the bounds pass consumes the stream. Each stream is closed in a
   * finally block even when decoding throws. openInputStream throws an IOException when the URI
   * cannot be opened.
   */
  public static Bitmap decodeSampledUri(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException
  {
    // First decode with inJustDecodeBounds=true to check dimensions
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;

    InputStream inputStream = context.getContentResolver().openInputStream(uri);

    try
    {
      BitmapFactory.decodeStream(inputStream, null, options);
    }
    finally
    {
      inputStream.close();
    }

    // Calculate inSampleSize
    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    options.inTempStorage = new byte[16384];  // 16K
    options.inPurgeable = true;
    options.inInputShareable = true;
     inputStream = context.getContentResolver().openInputStream(uri);
    Bitmap finalBitmap;
    try
    {
      finalBitmap = BitmapFactory.decodeStream(inputStream, null, options);
    }
    finally
    {
      inputStream.close();
    }

    return finalBitmap;
  }

  /**
   * Writes quality-85 JPEG straight to the caller's stream and leaves it open; a null bitmap
   * throws NullPointerException.
   */
  public static void writeJpeg(Bitmap capturedimage, OutputStream outputStream)
  {
      capturedimage.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
  }

  /**
   * inScaled together with inTargetDensity set to the display's densityDpi lets BitmapFactory
   * scale decoded resources to the screen density.
   */
  public static BitmapFactory.Options createDecodeOptions()
  {
    final BitmapFactory.Options options = new BitmapFactory.Options();

    options.inDither = true;
    options.inScaled = true;

    try
    {
      options.inTargetDensity = CrashReporter.app.getResources().getDisplayMetrics().densityDpi;
    }
    catch (NullPointerException e)
    {
      // application not available; keep the default density
    }

    options.inJustDecodeBounds = false;
    options.inTempStorage = new byte[16384];  // 16K
    options.inPurgeable = true;
    options.inInputShareable = true;

    return (options);
  }


    /**
     * An AsyncImageView's image is recycled only when fromResource is explicitly false; null or
     * true leaves the drawable in place. Plain ImageViews always have their bitmap recycled and
     * their drawable cleared. Any view's background is recycled and removed afterwards, and a null
     * view is ignored.
     */
    public static void recycleViewImages(View view)
      {
        if (view != null)
          {
            if (view instanceof AsyncImageView)
              {
                final Boolean fromCloud = ((AsyncImageView) view).fromResource;

                if (fromCloud == null || fromCloud)
                  {
                  }
                else
                  {
                    final ImageView imageView = (ImageView) view;
                    final Drawable imageDrawable = imageView.getDrawable();
                    // The drawable is read before the view is cleared so its bitmap can still be
                    // recycled. Clearing afterwards keeps the view from drawing a recycled bitmap.
                    recycleDrawable(imageDrawable);
                    imageView.setImageDrawable(null);
                  }
              }
            else if (view instanceof ImageView)
              {
                final ImageView imageView = (ImageView) view;
                final Drawable imageDrawable = imageView.getDrawable();
                recycleDrawable(imageDrawable);
                imageView.setImageDrawable(null);
              }
            recycleDrawable(view.getBackground());
            view.setBackgroundDrawable(null);
          }
      }


    /**
     * Only bitmaps inside a BitmapDrawable are recycled; null and other drawable types are
     * ignored. A second recycle is skipped, and the Throwable passed to Logger.warn carries the
     * stack of the caller that tried it.
     */
    public static void recycleDrawable(Drawable imageDrawable)
      {
        if (imageDrawable != null)
          {
              if (imageDrawable instanceof BitmapDrawable)
              {
                final Bitmap bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
                if(bitmap != null)
                {
                  if(bitmap.isRecycled())
                    Logger.warn("hw", new Throwable("Warning: Trying to recycle a recycled bitmap."));
                  else
                    bitmap.recycle();
                }
              }
          }
      }


  /**
   * Maps opacity 0–1 onto alpha 0–255 with truncation, so 0.5 gives 127. Always returns true.
   */
  public static boolean setImageOpacity(ImageView imageView, float opacity)
  {
    imageView.setImageAlpha((int) (255 * opacity));
    return true;
  }

    /**
     * Generic single-result callback whose onResult receives the produced value.
     */
    public interface Callback<T>
    {
       void onResult(T arg);
    }

}

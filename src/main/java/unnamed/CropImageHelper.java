/*
 * Manages one image slot of an entity: it shows the stored image or an icon, takes a photo from
 * the camera or a picked URI, and either sends it to a crop activity or decodes it straight into a
 * bitmap. A camera flow calls createImageFile, which sets currentPhotoPath, and then
 * handleCameraResult; a picked image goes through handleImageIntent; both reach processImageUri.
 * With cropping on, the result returns under request code 203 and the caller must then call
 * reloadCroppedImage. applyBitmap shows each new bitmap and marks the slot changed, and saveState
 * and restoreState carry that state across recreation.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;
import com.ixlara.ecat.core.widgets.AsyncImageView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropImageHelper {
    public BaseEntity entity;
    public EntityImage entityImage;
    public Activity activity;
    /**
     * Bitmap from the last local change; recycleBitmap frees it and sets it to null before each
     * replacement.
     */
    public Bitmap bitmap;
    public boolean cropEnabled;
    public ImageView imageView;
    public Drawable placeholder;
    public FileLocator directoryProvider;
    public EntityImage.ClientImageType clientImageType;
    /**
     * Set by applyBitmap; once true, refreshImageView draws the local bitmap or icon instead of
     * loading the entity's stored image.
     */
    public boolean imagesChanged;
    public boolean imagesDeleted;
    /**
     * Path of the pending camera file or picked URI; processImageUri does nothing while it is
     * null, and applyBitmap clears it once a picture is shown.
     */
    public String currentPhotoPath;
    public boolean isActive;
    /**
     * Decides what refreshImageView draws: CUSTOM draws the bitmap, and other modes draw that
     * mode's icon resource with iconColor.
     */
    public CropMode iconType;
    public Integer iconColor;
    /**
     * True when no icon was passed in, so the placeholder is the default mode's icon;
     * refreshImageView then draws UNDEFINED through the icon branch.
     */
    public boolean placeholderUsed;
    public CropMode defaultType;
    /**
     * When true, catalog items take their icon mode and color from their quantity and count in
     * setImageEntity.
     */
    public boolean catalogMode;

    public CropImageHelper(Activity activity, ImageView imageView, EntityImage.ClientImageType clientImageType,
                    boolean cropEnabled, Drawable defaultIcon, CropMode defaultType, boolean catalogMode) {
        this.activity = activity;
        this.imageView = imageView;
        this.clientImageType = clientImageType;
        this.cropEnabled = cropEnabled;
        this.catalogMode = catalogMode;

        // A null default mode becomes UNDEFINED, so later getIconRes calls and comparisons never
        // see null.
        this.defaultType = defaultType == null ? CropMode.UNDEFINED : defaultType;

        // Without a caller icon, the placeholder is the default mode's icon, and placeholderUsed
        // records that for refreshImageView.
        if (defaultIcon == null) {
            placeholderUsed = true;
            this.placeholder = DrawableUtils.getDrawable(activity, this.defaultType.getIconRes(true), false);
        } else {
            placeholderUsed = false;
            this.placeholder = defaultIcon;
        }

        Drawable icon = DrawableUtils.getDrawable(activity, this.defaultType.getIconRes(true), false);
        this.placeholder = (defaultIcon == null) ? icon : defaultIcon;

        // createImageFile asks this provider for a directory named after the app.
        directoryProvider = new PicturesFileFactory();
    }

    /**
     * Must run before refreshImageView or saveState so that iconType and iconColor are set.
     */
    public void setImageEntity(BaseEntity entity, EntityImage entityImage) {
        this.entity = entity;
        this.entityImage = entityImage;
        // A catalog item in catalog mode maps its quantity to a mode through CropMode.fromValue
        // and uses its count as the icon color; everything else starts as CUSTOM with color 0.
        if (this.entity instanceof ICatalogItem && catalogMode) {
            ICatalogItem catalogItem = (ICatalogItem) this.entity;
            this.iconType = CropMode.fromValue(catalogItem.getQuantity());
            this.iconColor = catalogItem.getCount();
        } else {
            this.iconType = CropMode.CUSTOM;
            this.iconColor = 0;
        }
        ResourceFromEntityImage resourceFromEntityImage = new ResourceFromEntityImage(this.entityImage, clientImageType);
        // A CUSTOM mode with no URL for this image type has nothing to load, so it falls back to
        // defaultType; for example, a non-catalog entity without an image ends with iconType equal
        // to defaultType.
        this.iconType = TextUtils.isEmpty(resourceFromEntityImage.getUrl()) && iconType == CropMode.CUSTOM ?
                defaultType : iconType;
    }

    public final File getCroppedFile() {
        // One fixed file in the app's private files directory, so each crop overwrites the
        // previous one, and every helper on the same activity uses the same path.
        return new File(activity.getFilesDir(), "cropped_image.jpg");
    }

    public void reloadCroppedImage() {
        // The old bitmap is freed before the crop output is decoded, so two full bitmaps are not
        // held at once; decodeFile returns null when the file is missing or unreadable.
        recycleBitmap();
        Bitmap croppedBitmap = BitmapFactory.decodeFile(getCroppedFile().getAbsolutePath());
        applyBitmap(croppedBitmap);
    }

    public void reloadCroppedImageCopy() {
        recycleBitmap();
        Bitmap croppedBitmap = BitmapFactory.decodeFile(getCroppedFile().getAbsolutePath());
        applyBitmap(croppedBitmap);
    }

    public void handleCameraResult() {
        try {
            // Relies on currentPhotoPath from createImageFile; the file is turned into a shareable
            // content URI, and passing true makes processImageUri also request a media scan.
            Uri contentUri = FileSharing.getUriForFile(new File(currentPhotoPath));
            processImageUri(contentUri, true);
        } catch (Throwable throwable) {
            Logger.logException("h20", throwable);
            CrashReporter.reportException(throwable);
            ErrorActionHandler.showError(activity, throwable);
        }
    }

    public void refreshImageView() {
        if (!this.imagesChanged) {
            // With no local change yet, the entity's stored image for this type is loaded, with
            // the placeholder passed along.
            BitmapOptionsFactory.setEntityImage(imageView, entity, entityImage, clientImageType, placeholder);
        } else {
            // The cast requires imageView to be an AsyncImageView whenever images have changed.
            AsyncImageView asyncImageView = (AsyncImageView) imageView;
            asyncImageView.clear();
            if (iconType == CropMode.CUSTOM) {
                BitmapOptionsFactory.setImageWithBitmap(imageView, placeholder, bitmap, clientImageType);
            } else if (iconType == CropMode.UNDEFINED && !placeholderUsed) {
                BitmapOptionsFactory.setImageWithBitmap(imageView, placeholder, null, clientImageType);
            } else {
                // Every other mode draws its own icon resource with iconColor.
                BitmapOptionsFactory.setImageResourceScaled(imageView,
                        iconType.getIconRes(true), iconColor, 255);
            }
        }
    }

    public final File createImageFile() throws IOException {
        // The prefix is IMG_, then a yyyyMMdd_HHmmss timestamp, then an underscore; createTempFile
        // adds a unique part and the .jpg suffix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = StringUtils.join("IMG_", timeStamp, "_");
        File photoDirectory = null;
        File image = null;

        String state = Environment.getExternalStorageState();
        // Anything other than mounted read/write external storage fails early with an IOException.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            throw new IOException("External storage is not mounted READ/WRITE.");
        }

        photoDirectory = directoryProvider.getDirectory(AppConfig2.getInstance().getAppName());
        // mkdirs returns false both on failure and when the directory already exists, so exists()
        // tells the two apart; on a real failure photoDirectory becomes null and createTempFile
        // uses the default temporary directory.
        if (photoDirectory != null && (!photoDirectory.mkdirs() && !photoDirectory.exists())) {
            Logger.logError("h20", "Failed to create directory \"" + photoDirectory.getAbsolutePath() + "\".", new Object[0]);
            photoDirectory = null;
        }

        // Without both storage permissions no file is made: the permissions are requested with
        // code 2 and null is returned, so the caller must try again after they are granted.
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            image = File.createTempFile(imageFileName, ".jpg", photoDirectory);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }

        // currentPhotoPath mirrors the result and is null when no file was created, which later
        // makes processImageUri do nothing.
        currentPhotoPath = image != null ? image.getAbsolutePath() : null;
        return image;
    }

    public void saveState(Bundle savedInstanceState) {
        // Each key ends with the image type's name, so several helpers can save into one Bundle
        // without clashing.
        savedInstanceState.putBoolean("IMAGES_HAVE_BEEN_CHANGED_KEY" +
                clientImageType.name(), imagesChanged);
        savedInstanceState.putBoolean("IMAGES_HAVE_BEEN_DELETED_KEY" +
                clientImageType.name(), imagesDeleted);
        savedInstanceState.putBoolean("IS_ACTIVE_KEY" +
                clientImageType.name(), isActive);
        savedInstanceState.putString("CURRENT_PHOTO_PATH_KEY" +
                clientImageType.name(), currentPhotoPath);
        // iconType and iconColor must be set by now, because putInt unboxes iconColor and iconType
        // is dereferenced.
        savedInstanceState.putInt("ICON_IMAGE_TYPE_KEY" +
                clientImageType.name(), iconType.value);
        savedInstanceState.putInt("ICON_IMAGE_COLOR_KEY" +
                clientImageType.name(), iconColor);
        // Only a cropped image (at most 256x256) fits in the saved state; a whole picked image
        // would overflow the binder's limit when the activity stops.
        if (cropEnabled) {
            savedInstanceState.putParcelable("BITMAP_STORAGE_KEY" +
                    clientImageType.name(), bitmap);
        }
    }

    public void handleImageIntent(Intent data) {
        // A picker result without a URI is reported together with the full intent text, and a
        // generic not-found error is shown.
        Uri contentUri = data.getData();
        if (contentUri == null) {
            CrashReporter.reportException(new Exception("intent.getData() was null.\n\n" + data.toUri(Intent.URI_INTENT_SCHEME)));
            ErrorActionHandler.showError(activity, new Exception(activity.getString(StringResources.error_resource_not_found)));
            return;
        }
        // Setting currentPhotoPath to the URI's path lets processImageUri pass its null check;
        // false means no media scan is requested.
        currentPhotoPath = contentUri.getPath();
        try {
            processImageUri(contentUri, false);
        } catch (Throwable throwable) {
            Logger.logException("h20", throwable);
            CrashReporter.reportException(throwable);
            ErrorActionHandler.showError(activity, throwable);
        }
    }

    public final void processImageUri(Uri uri, boolean invalidateGallery) throws Throwable {
        // Does nothing while currentPhotoPath is null, for example after createImageFile returned
        // no file.
        if (currentPhotoPath != null) {
            if (invalidateGallery) {
                // For a fresh camera photo, a media scanner broadcast for its content URI asks for
                // the file to be added to the media store, with read, write and persistable grants
                // on that URI.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(currentPhotoPath);
                Uri contentUri = FileSharing.getUriForFile(f);
                mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            }
            if (cropEnabled) {
                // Missing storage permissions stop the crop flow after they are requested with
                // code 2; nothing retries here, so the caller must call this again once they are
                // granted.
                if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    return;
                }
                currentPhotoPath = uri.getPath();
                // The crop activity writes its output through a shareable content URI that points
                // at the fixed cropped file.
                Uri contentUri = FileSharing.getUriForFile(getCroppedFile());
                // Requests a 256x256 crop written to the cropped image file.
                CropImageOptions options = new CropImageOptions();
                options.outputRequestWidth = 256;
                options.outputRequestHeight = 256;
                options.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_FIT;
                options.outputUri = contentUri;
                options.validate();
                options.validate();
                // The source URI and the options travel inside one bundle extra, and the result
                // comes back to the activity's onActivityResult under request code 203.
                Intent cropIntent = new Intent();
                cropIntent.setClass(activity, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                activity.startActivityForResult(cropIntent, 203);
            } else {
                Bitmap bitmap;
                // Without cropping, the old bitmap is freed, and the URI is decoded with sampling
                // bounded by the cache's default size and then shown.
                recycleBitmap();
                try {
                    ImageCache.ImageSize maxImageSize = ImageCache.getDefaultSize();
                    bitmap = BitmapOptionsFactory.decodeSampledUri(activity, uri, maxImageSize.width, maxImageSize.height);
                    this.bitmap = bitmap;
                } catch (Exception e) {
                    throw e;
                }
                applyBitmap(bitmap);
            }
        }
    }

    public final void recycleBitmap() {
        // Recycling frees the pixels at once, and clearing the field keeps later code from drawing
        // a recycled bitmap; System.gc only asks for a collection.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    public void rotateImage(float rotation) {
        Bitmap bitmap = null;
        // When the mode is CUSTOM but there is no live bitmap, the stored image is read from
        // ImageCache under the key guid, underscore, lower-case type name, so guid g1 with type
        // name A gives g1_a; a null key is used when the image is unavailable or has no guid.
        if (iconType == CropMode.CUSTOM && (this.bitmap == null || this.bitmap.isRecycled())) {
            EntityImage.ServerImageType serverImageType = ImageCache.toServerType(clientImageType);
            EntityImage.ServerImageType keyImageType = ImageCache.toServerType(clientImageType);
            String cacheKey = ResourceFromEntityImage.isAvailable(entityImage, keyImageType) && !TextUtils.isEmpty(entityImage.guid) && keyImageType != null ?
                    StringUtils.builderWith(entityImage.guid, "_").append(keyImageType.name().toLowerCase()).toString() : null;
            this.bitmap = ImageCache.readImage(cacheKey, serverImageType, (ImageCache.ImageSize) null);
        }
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // The rotated copy is made with filtering before the source is freed; if no bitmap was
            // found, nothing is rotated or shown.
            bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
            // recycleBitmap frees the old source while the local variable still holds the rotated
            // copy, which applyBitmap then installs.
            recycleBitmap();
            applyBitmap(bitmap);
        }
    }

    public final void applyBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
        // The bitmap is fitted to the view's size and this image type, and the view's previous
        // images are recycled before the new one is set.
        ImageCache.ImageSize targetSize = new ImageCache.ImageSize(imageView);
        Bitmap transformedBitmap = ImageCache.applyTransform(newBitmap, new ImageCache.ImageParams(targetSize, clientImageType));
        BitmapOptionsFactory.recycleViewImages(imageView);
        imageView.setImageBitmap(transformedBitmap);
        // Showing a local bitmap resets the slot to CUSTOM with color 0 and marks it changed, so
        // saveState and refreshImageView keep this bitmap rather than the stored one.
        imagesDeleted = false;
        iconType = CropMode.CUSTOM;
        this.iconColor = 0;
        this.imagesChanged = true;
        // The pending photo path is used up here, and isActive is cleared.
        currentPhotoPath = null;
        isActive = false;
    }

    public void restoreState(Bundle savedInstanceState) {
        // A null bundle, as on first creation, leaves every field unchanged.
        if (savedInstanceState != null) {
            // The bitmap is present only if saveState ran with cropping enabled; otherwise it
            // comes back null.
            bitmap = savedInstanceState.getParcelable("BITMAP_STORAGE_KEY" +
                    clientImageType.name());
            imagesChanged = savedInstanceState.getBoolean("IMAGES_HAVE_BEEN_CHANGED_KEY" +
                    clientImageType.name());
            imagesDeleted = savedInstanceState.getBoolean("IMAGES_HAVE_BEEN_DELETED_KEY" +
                    clientImageType.name());
            isActive = savedInstanceState.getBoolean("IS_ACTIVE_KEY" +
                    clientImageType.name());
            currentPhotoPath = savedInstanceState.getString("CURRENT_PHOTO_PATH_KEY" +
                    clientImageType.name());
            iconType = CropMode.fromValue(savedInstanceState.getInt("ICON_IMAGE_TYPE_KEY" +
                    clientImageType.name()));
            iconColor = savedInstanceState.getInt("ICON_IMAGE_COLOR_KEY" +
                    clientImageType.name());
            // Redraws from the restored fields; when imagesChanged is false this reloads the
            // entity image.
            refreshImageView();
        }
    }

    /**
     * Afterwards the helper holds no activity or view, so methods that use them must not be
     * called; pass true to also free the bitmap.
     */
    public void clearReferences(boolean recycle) {
        if (recycle) {
            recycleBitmap();
        }
        imageView = null;
        activity = null;
        currentPhotoPath = null;
        directoryProvider = null;
    }
}

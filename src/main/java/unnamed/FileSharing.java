package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixlara.md.core.helpers.GenericFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Content URIs through the app's file provider, for files handed to other apps.
 */
public final class FileSharing {

    private FileSharing() {
    }

    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(CrashReporter.app, GenericFileProvider.getAuthority(CrashReporter.app), file);
    }

    /**
     * Writes the bitmap as a JPEG file in the cache and returns its content URI, or null when it
     * can't be written. The bitmap is recycled afterwards when asked.
     */
    public static Uri createSharedUri(Activity activity, Bitmap bitmap, boolean recycle) {
        File file = new File(activity.getCacheDir(), "shared_image.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            BitmapOptionsFactory.writeJpeg(bitmap, out);
        } catch (Exception e) {
            Logger.logError("FileSharing", e);
            return null;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
        return getUriForFile(file);
    }
}

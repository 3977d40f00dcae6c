/*
 * Builds a File for the given name inside the device's shared public Pictures directory, rather
 * than in app-private storage.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class PicturesFileFactory extends FileLocator {

    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public File getPicturesFile(String filename) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), filename);
    }

}

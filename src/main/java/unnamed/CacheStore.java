package unnamed;

import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;

import java.io.File;

/**
 * The images kept on this device: server images as ".jpg" files in the app's files directory and
 * the decoded thumbnails in memory.
 */
public class CacheStore {

    public static CacheStore instance;

    public static synchronized CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    /**
     * Deletes every cached image file and empties the thumbnail memory cache, so images are
     * loaded again from the server.
     */
    public synchronized void clear() {
        File[] files = CrashReporter.app.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".jpg")) {
                    file.delete();
                }
            }
        }
        ThumbnailCache.getInstance().cache.evictAll();
    }

    /**
     * The number of server images that the catalog's images (those not deleted) offer, one per
     * server type each image lists.
     */
    public synchronized int getTotalCount() {
        return countServerImages(false);
    }

    /**
     * The number of those server images that are kept as files on this device.
     */
    public synchronized int getCachedCount() {
        return countServerImages(true);
    }

    private static int countServerImages(boolean keptOnly) {
        int count = 0;
        for (EntityImage image : EditableEntitySaver.queryActive(EntityImage.class, null)) {
            for (EntityImage.ServerImageType type : image.getServerImageTypes()) {
                String name = new ResourceFromEntityImage(image, type).getName();
                if (name != null && (!keptOnly || ThumbnailCache.fileExists(ImageCache.fileNameFor(name, type)))) {
                    count++;
                }
            }
        }
        return count;
    }
}

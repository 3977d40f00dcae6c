package unnamed;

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
}

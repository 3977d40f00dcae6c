package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.ixlara.md.core.MDApplication;

/**
 * Process-wide memory cache of thumbnail drawables keyed by image name; the whole cache is emptied
 * when the application reports low memory.
 */
public class ThumbnailCache implements MDApplication.LowMemoryListener {

	public static ThumbnailCache instance = null;

	/**
	 * Holds no bitmap, so sizeOf would fail on it; it must never be put into the cache.
	 */
	public final static BitmapWrapperDrawable placeholder;
	static {
		placeholder = new BitmapWrapperDrawable(null);
	}

	public final int maxSize;
	public final int cacheSize;
	public LruCache<String, BitmapWrapperDrawable> cache = null;

	public ThumbnailCache() {
		maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024);// Max available VM memory in kilobytes.
		// Both values are in KB: a 256 MB heap gives maxSize 262144 and cacheSize 32768, which is
		// 32 MB.
		cacheSize = maxSize / 8;// Use 1/8th of the available memory for this memory cache.
		cache = new LruCache<String, BitmapWrapperDrawable>(cacheSize) {
			@Override
			public void entryRemoved(boolean evicted, String key, BitmapWrapperDrawable oldValue,
										BitmapWrapperDrawable newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
			}

			@Override
			public int sizeOf(String key, BitmapWrapperDrawable bitmapWrapperDrawable) {
				// A 100x100 ARGB_8888 bitmap weighs 400 * 100 / 1024 = 39 KB; integer division
				// makes bitmaps under 1 KB weigh 0.
				final Bitmap bitmap = bitmapWrapperDrawable.bitmap;
				// The cache size will be measured in kilobytes rather than number of items.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
		// adds a LowMemoryListener to the Application
		CrashReporter.application.addLowMemoryListener(this);
	}

	/**
	 *
	 * @param filename
	 *            the filename of the thumbnail file
	 * @return whether the thumbnail file exists
	 */
	public static boolean fileExists(final String filename) {

		return CrashReporter.application.getFileStreamPath(filename).exists();
	}

	/**
	 * Lazily creates the single instance under the class lock, so the low-memory listener is
	 * registered only once.
	 */
	public static synchronized ThumbnailCache getInstance() {
		if (instance == null) {
			instance = new ThumbnailCache();
		}

		return instance;
	}

	public final synchronized void deleteBitmap(final String imageName) {

		cache.remove(imageName);
	}

	/**
	 * Puts bitmap to memory cache
	 * @param imageName name of Md Image
	 * @param bitmap BitmapWrapperDrawable
	 * @return always {@code true}
	 */
	public final boolean putBitmap (final String imageName, final Bitmap bitmap) {

		final BitmapWrapperDrawable bitmapWrapper;

		// A second put under the same name replaces the earlier entry.
		synchronized (this) {
			bitmapWrapper = new BitmapWrapperDrawable(bitmap);
			cache.put(imageName, bitmapWrapper);
		}

		return true;
	}

	@Override
	public void onLowMemory() {
		cache.evictAll();
	}
}

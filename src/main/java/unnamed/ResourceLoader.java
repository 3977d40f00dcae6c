/*
 * Wraps one background image load for a resource and passes its outcome to registered listeners.
 * startLoading submits a single task to ImageLoader's executor; LoaderCallback relays finish,
 * success and error to the listeners under this object's lock, and cancel stops the task and tells
 * the listeners.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlara.ecat.core.data.domainentities.interfaces.IResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class ResourceLoader {
	public interface LoadListener {
		void onLoadCancelled(ResourceLoader loader);

		void onLoadSuccess(ResourceLoader loader, Bitmap bmp);

		void onLoadFailed(ResourceLoader loader, Throwable t);

		void onLoadFinished(ResourceLoader loader);
	}

	/**
	 * Created from the first context passed to startLoading and then shared by every
	 * ResourceLoader.
	 */
	public static ImageLoader sharedLoader;
	public Future<?> task;
	public IResource resource;
	public List<LoadListener> listeners;
	public BitmapTransform cache;
	public BitmapFactory.Options options;


	public ResourceLoader(IResource resource, BitmapTransform cache, BitmapFactory.Options options) {

		this.resource = resource;
		listeners = new ArrayList<LoadListener>();
		this.cache = cache;
		this.options = options;
	}

	public synchronized void addListener(LoadListener listener) {
		// Null and duplicate listeners are ignored, so each listener is notified at most once per
		// event.
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void removeListener(LoadListener listener) {
		if (listener != null && listeners.contains(listener))
			listeners.remove(listener);
	}

	public void startLoading(Context context) {
		// A load already running is not resubmitted; task is cleared again when the load succeeds
		// or fails.
		if (task == null) {
			if (sharedLoader == null) {
				sharedLoader = new ImageLoader(context);
			}
			task = ImageLoader.executor.submit(sharedLoader.new ImageTask(
				resource,
				new LoaderCallback(),
				cache,
				options));
		}
	}

	public final boolean isFinished() {
		// True when no task is running, including after a finished load has cleared task, or after
		// cancel.
		return task == null || task.isCancelled();
	}

	public synchronized void cancel() {
		if (!isFinished()) {
			// cancel(false) does not interrupt a running task; the isFinished checks in
			// LoaderCallback keep its later result from reaching listeners.
			task.cancel(false);
			for (LoadListener l : listeners) {
				l.onLoadCancelled(this);
			}
		}
	}

	public class LoaderCallback implements ImageLoader.ImageCallback {
		public void onTaskDone(ImageLoader loader) {
			synchronized (ResourceLoader.this) {
				for (LoadListener l : listeners) {
					l.onLoadFinished(ResourceLoader.this);
				}
			}
		}

		public void onTaskSuccess(ImageLoader loader, Bitmap bmp) {
			synchronized (ResourceLoader.this) {
				// A cancelled load must not reach the listeners
				if (!isFinished()) {
					for (LoadListener l : listeners) {
						l.onLoadSuccess(ResourceLoader.this, bmp);
					}
				}
				task = null;
			}
		}

		public void onTaskError(ImageLoader loader, Throwable t) {
			synchronized (ResourceLoader.this) {
				if (!isFinished()) {
					for (LoadListener l : listeners) {
						l.onLoadFailed(ResourceLoader.this, t);
					}
				}
				task = null;
			}
		}
	}
}

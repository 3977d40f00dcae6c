package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IImageSubtype;
import com.ixlara.ecat.core.data.domainentities.interfaces.IResource;
import com.ixlara.md.core.MDApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	/**
	 * Replaced by every constructor call with the given context's assets; tasks open asset URLs
	 * through it.
	 */
	public static AssetManager assets;
	/**
	 * Runs on the looper of the thread that built its ImageTask; the callback is cast to
	 * ResourceLoader.LoaderCallback, so it must be one, and a null callback is skipped.
	 */
	public class ImageHandler extends Handler
	{

		public IResource resource;
		public ImageCallback callback;

		private ImageHandler(final IResource resource, final ImageCallback callback)
		{
			this.resource = resource;
			this.callback = callback;
		}

		@Override
		public void handleMessage(final Message message)
		{
			switch (message.what)
			{
				case TASK_STARTED:
					if (callback != null)
					{
						((ResourceLoader.LoaderCallback) callback).onTaskDone(ImageLoader.this);
					}
					break;
				case TASK_FAILED:
					if (callback != null)
					{
						((ResourceLoader.LoaderCallback) callback).onTaskError(ImageLoader.this, (Throwable)message.obj);
					}
					break;
				case IMAGE_DOWNLOADED:
					// The image type comes from the resource when it is an IImageSubtype,
					// defaulting to SOURCE when missing; the original is recycled only when
					// cropAndCache returned a different bitmap, so the delivered bitmap stays
					// usable.
					Bitmap source = (Bitmap) message.obj;

						try
						{
							Logger.debug(getTag(), "Log001 Image downloaded, image name: " + resource.getName());

							EntityImage.ServerImageType imageType = EntityImage.ServerImageType.SOURCE;
							if (resource instanceof IImageSubtype) {
								imageType = ((IImageSubtype) resource).getServerImageType();
								imageType = imageType == null? EntityImage.ServerImageType.SOURCE: imageType;
							}
							Bitmap thumbnail = ImageCache.cropAndCache(resource.getName(), imageType, source);
							if (source != null && thumbnail != source) {
								source.recycle();
							}
							source = thumbnail;

						}
						catch (Exception e)
						{
							// A failure while caching is only logged; the callback still receives
							// onTaskSuccess, with the uncropped bitmap.
							Logger.error("iw", e );
						}


					if (callback != null)
					{
						((ResourceLoader.LoaderCallback) callback).onTaskSuccess(ImageLoader.this, source);
					}

					break;

				default:
					super.handleMessage(message);
			}

		}
	}

	/**
	 * Constructing a task creates its ImageHandler with the no-argument Handler constructor, which
	 * binds to the current thread's Looper, so tasks must be built on a thread that has one.
	 */
	public class ImageTask implements Runnable
	{

		public IResource resource;
		public BitmapTransform transform;
		public ImageHandler handler;
		public BitmapFactory.Options options;

		public ImageTask(final IResource resource, final ImageCallback callback, final BitmapTransform transform, final BitmapFactory.Options options)
		{
			this.resource = resource;
			this.handler = new ImageHandler(resource, callback);
			this.transform = transform;
			this.options = options;
		}

		@Override
		public void run()
		{
			// run at background priority
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			// notify task start
			Message m = Message.obtain(handler, TASK_STARTED);
			handler.sendMessage(m);

			// try to fetch bitmap
			Bitmap source = null;
			Throwable error = null;
			try
			{
				if (TextUtils.isEmpty(resource.getUrl()))
				{
					// Thrown into the catch below, so an empty URL is reported as TASK_FAILED.
					throw new Exception("The given URL cannot be null or empty");
				}
				InputStream imageStream;
				// if this is asset, let's open file
				if (resource.getUrl().startsWith("file:///android_asset/")) {
					imageStream = assets.open(resource.getUrl().replaceFirst("file:///android_asset/", ""));
				} else {

					// otherwise open the URL with a timestamp parameter appended
					URL url = new URL(resource.getUrl() + (resource.getUrl().contains("?") ? "&" : "?") + "unused=" + DateTimeUtils.now().getMillis());
					imageStream = url.openStream();
				}

				try
				{
					// Without per-task options the shared decodeOptions apply; decodeStream
					// returns null for data it cannot decode.
					source = BitmapFactory.decodeStream(imageStream, null, options == null? decodeOptions: options);
				}
				finally
				{
					// The stream is closed even when decoding throws.
					imageStream.close();
				}

				// A transform returning null keeps the decoded bitmap; otherwise the decoded one
				// is recycled and replaced.
				if (transform != null && source != null)
				{
					Bitmap target = transform.transform(source);
					if (target != null)
					{
						source.recycle();
						source = target;
					}
				}
			}
			catch (Exception e)
			{
				error = e;
				if (CrashReporter.configuration.isDebugMode() || Log.isLoggable("MenuDroid", Log.WARN)) {
					String tag = getTag();
					Log.w("MenuDroid", String.format("%s>%s", tag, String.format("Error while fetching image", new Object[0])), e);
				}
			}

			// check if we gain bitmap
			if (source == null)
			{
				if (error == null)
				{
					error = new Exception("Skia image decoding failed");
				}
				// notify task error
				m = Message.obtain(handler, TASK_FAILED, error);
				handler.sendMessage(m);
			}
			else
			{
				// notify task done
				m = Message.obtain(handler, IMAGE_DOWNLOADED, source);
				handler.sendMessage(m);
			}
		}

	}


	public static ThumbnailCache cache;
	public static ExecutorService executor;
	/**
	 * Message codes sent by ImageTask.run: TASK_STARTED first, then one of TASK_FAILED or
	 * IMAGE_DOWNLOADED.
	 */
	private static final int TASK_STARTED = 0x100;
	private static final int TASK_FAILED = 0x101;
	private static final int IMAGE_DOWNLOADED = 0x102;
	public static BitmapFactory.Options decodeOptions;

	/**
	 * Image loading callback interface.
	 */
	public static interface ImageCallback
	{

	}

	/**
	 * An image view to be given a loaded bitmap, with the drawable resource and the image type
	 * that go with it (see BitmapSetterRunnable).
	 */
	public static class Request
	{
		public Context context;
		public ImageView imageView;
		public int resId;
		public ImageType imageType;
	}

	public static class ImageType
	{
		public EntityImage.ClientImageType displayMode;
	}

	/**
	 * Cache, executor and decode options are created only by the first construction and reused
	 * after; the executor is the application's secondary executor, made as a single-thread pool
	 * when absent, so tasks on it run one at a time.
	 */
	public ImageLoader(final Context javaContext)
	{
		// check if the cache is already instantiated
		if (cache == null)
		{
			cache = ThumbnailCache.getInstance();
		}
		// check if the executor is already instantiated
		if (executor == null)
		{
			MDApplication application = CrashReporter.application;
			if (application.secondaryExecutor == null)
			{
				application.secondaryExecutor = Executors.newFixedThreadPool(1, MDApplication.threadFactory);
			}
			executor = application.secondaryExecutor;
		}

		// check if the decodeOptions is already instantiated
		if (decodeOptions == null)
		{
			// create decodeOptions instance
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDither = true;
			decodeOptions.inScaled = true;
			decodeOptions.inDensity = 160;
			// With inDensity 160 and inScaled set, a bitmap decoded for a 320 dpi display is
			// scaled up by 2.
			decodeOptions.inTargetDensity = javaContext.getResources().getDisplayMetrics().densityDpi;
			decodeOptions.inJustDecodeBounds = false;
			// A 16 KB scratch buffer shared by every decode that uses these options.
			decodeOptions.inTempStorage = new byte[16 * 1024];
			decodeOptions.inPurgeable = true;
			decodeOptions.inInputShareable = true;
		}

		// get asset manager
		assets = javaContext.getAssets();
	}

	public static String getTag()
	{
		return "iw";
	}



}

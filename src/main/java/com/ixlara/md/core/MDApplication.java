/*
 * Application subclass that at startup asks Google Play services to update the security provider
 * and builds a TLSv1.2 context, printing any failure so startup goes on, then initializes Clock.
 * System low-memory events are forwarded to listeners held by weak references, which are dropped
 * once collected. Static version fields feed getAppVersionName, and static helpers delete the
 * cache directory tree.
 */
package com.ixlara.md.core;

import android.app.Application;
import android.content.Context;

import com.ixlara.md.core.data.domainentities.Device;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import unnamed.AppInitializer;
import unnamed.Clock;
import unnamed.Logger;
import unnamed.IntentArguments;
import unnamed.StringUtils;

public class MDApplication extends Application {
	public static final String LOG_TAG = MDApplication.class.getSimpleName();

	public static boolean initialized = false;
	public ExecutorService executor;
	public ExecutorService secondaryExecutor;

	public static Device.AppVersionTypeEnum appVersionType = null;
	public static Integer customAppId = null;
	public static String customAppName = null;

	public interface LowMemoryListener {
		void onLowMemory();
	}

	// Listeners are kept as weak references.
	public ArrayList<WeakReference<LowMemoryListener>> lowMemoryListeners;

	/**
	 * Static, so every executor that uses it shares one counter: thread numbers count up from 1
	 * across all of them, giving #1, then #2, and so on.
	 */
	public static final ThreadFactory threadFactory = new ThreadFactory() {
		public final AtomicInteger threadNumber = new AtomicInteger(1);

		@Override
		public Thread newThread(final Runnable runnable) {
			return new Thread(runnable, StringUtils.builder("MenuDroid thread #")
					.append(threadNumber.getAndIncrement()).toString());
		}
	};

	public static String getAppVersionName() {
		return IntentArguments.versionKey(appVersionType, customAppId);
	}

	public MDApplication() {
		lowMemoryListeners = new ArrayList<>();
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs with the application as soon as its base context exists, before onCreate.
		AppInitializer.attach(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			ProviderInstaller.installIfNeeded(getApplicationContext());
			SSLContext sslContext;
			sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sits outside the try block, so the clock is set up even when the provider update or TLS
		// setup throws.
		Clock.init(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.info(LOG_TAG, "onLowMemory raised!");

		int i = 0;
		// The index only advances after a live listener is called, because remove shifts later
		// entries down; with [A, collected, B], A runs at 0, the collected entry is removed at 1,
		// and B then runs at 1.
		while (i < lowMemoryListeners.size()) {
			LowMemoryListener listener = lowMemoryListeners.get(i).get();
			if (listener == null) {
				// Drop listeners that have been garbage-collected.
				lowMemoryListeners.remove(i);
			} else {
				listener.onLowMemory();
				i++;
			}
		}
	}

	public void addLowMemoryListener(LowMemoryListener listener) {
		if (listener != null) {
			// Wrap it as a weak reference.
			lowMemoryListeners.add(new WeakReference<>(listener));
		}
	}

	public static void clearCache(Context context) {
		try {
			File cache = context.getCacheDir();

			if (cache != null && cache.isDirectory()) {
				deleteRecursively(cache);
			}
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}
	}

	/**
	 * Works depth-first, deleting children before their parent, and returns false at the first
	 * failed deletion, leaving the rest in place. A plain file is deleted directly, and null gives
	 * false.
	 */
	public static boolean deleteRecursively(File directory) {
		if (directory != null && directory.isDirectory()) {
			for (String child : directory.list()) {
				if (!deleteRecursively(new File(directory, child))) {
					return false;
				}
			}
		}

		return directory != null && directory.delete();
	}
}

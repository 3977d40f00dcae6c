/*
 * Opens the system date settings screen through the given context when called and returns null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Callable;

/**
 * Opens the system date settings.
 */
public final class DateSettingsCallable implements Callable {
	/**
	 * Context used to start the settings activity.
	 */
	public final Context context;

	public DateSettingsCallable(Context context) {
		this.context = context;
	}

	@Override
	public Object call()
		throws Exception {
		Intent intent = new Intent("android.settings.DATE_SETTINGS");
		this.context.startActivity(intent);
		return null;
	}
}

/*
 * Callable that launches the system wireless settings screen through the held context when called,
 * and returns null as its result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.concurrent.Callable;

/**
 * Displays Android's wireless settings
 */
public final class WirelessSettingsCallable implements Callable
{
	public final Context context;

	public WirelessSettingsCallable(final Context context)
	{
		this.context = context;
	}

	@Override
	public Object call() throws Exception
	{
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		return null;
	}
}

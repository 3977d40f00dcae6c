package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixlara.md.core.data.domainentities.Device;

/**
 * Intent extras as fragment arguments, and the package and version names of the app.
 */
public final class IntentArguments {

    private IntentArguments() {
    }

    /**
     * Returns a new bundle with a copy of the intent's extras (empty when it has none).
     */
    public static Bundle toBundle(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }
        return bundle;
    }

    public static Bundle fromIntent(Intent intent) {
        return toBundle(intent);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String packageName(Context context) {
        return getPackageName(context);
    }

    /**
     * The start of the authorities of the app's content providers.
     */
    public static String getAuthorityPrefix(Context context) {
        return getPackageName(context);
    }

    /**
     * The start of keys that must be unique to the app: its package name and a dot.
     */
    public static String getKeyPrefix(Context context) {
        return getPackageName(context) + ".";
    }

    /**
     * The version type's name, followed by "_" and the custom app id when there is one, e.g.
     * "SLIDE_PLAYER" or "ECAT_CUSTOM_12".
     */
    public static String versionKey(Device.AppVersionTypeEnum type, Integer customAppId) {
        return customAppId == null ? String.valueOf(type) : type + "_" + customAppId;
    }

    /**
     * The app's version name from its package, or null when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("IntentArguments", e);
            return null;
        }
    }

    /**
     * The app's version code from its package, or 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("IntentArguments", e);
            return 0;
        }
    }
}

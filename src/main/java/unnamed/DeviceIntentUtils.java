/*
 * Wraps package-manager queries and app metadata lookups. isIntentResolvable and isMarketInstalled
 * each build an intent and report whether at least one activity answers it. The version and
 * package getters delegate to IntentArguments, passing the application context held by
 * CrashReporter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Diferentes funciones para averiguar info sobre el dispositivo donde se ejecuta la app.
 */
public class DeviceIntentUtils {
    static {
        new SimpleDateFormat("HH:mm");
    }

    public static boolean isIntentResolvable(Context ctx, String action, String type) {
        final PackageManager packageManager = ctx.getPackageManager();
        final Intent intent = new Intent(action);
        // A null type leaves the intent matched by action alone. MATCH_DEFAULT_ONLY counts only
        // activities that accept CATEGORY_DEFAULT, which implicit startActivity calls require.
        if(type != null)
            intent.setType(type);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0 ? true : false;
    }

    public static int getAppVersionCode() {
        return IntentArguments.getVersionCode(CrashReporter.app);
    }

    public static String getAppVersionName() {
        return IntentArguments.getVersionName(CrashReporter.app);
    }

    public static String getAppPackageName() {
        return IntentArguments.getPackageName(CrashReporter.app);
    }

    public static boolean isMarketInstalled() {
        // A market: search URI resolves only when some installed app handles that scheme; flag 0
        // counts any matching activity.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=dummy"));
        final List<ResolveInfo> list = CrashReporter.app.getPackageManager().queryIntentActivities(intent, 0);
        return list.size() > 0;
    }
}

package unnamed;

import android.content.Context;

/**
 * Drawables of the themes under another name (see {@link DrawableUtils}), and what the device and
 * this build offer.
 */
public class ViewStyler extends DrawableUtils {

    /**
     * Whether the device has the app store.
     */
    public static boolean isPlayStoreAvailable(Context context) {
        return DeviceIntentUtils.isMarketInstalled();
    }

    public static boolean isClassAvailable(String className) {
        return AppUtils.isClassAvailable(className);
    }
}

package unnamed;

/**
 * Switches of this build.
 */
public final class FeatureFlags {

    /**
     * Ads are shown, unless a licence that removes them is held.
     */
    public static boolean adsEnabled = true;

    /**
     * Licences may be bought through the Play Store wallet where the device has the Play Store.
     */
    public static boolean walletDisabled = false;

    private FeatureFlags() {
    }

    public static boolean isShowPrices() {
        return AppUrls.isShowPrices();
    }
}

package unnamed;

/**
 * Switches of this build.
 */
public final class FeatureFlags {

    /**
     * Ads are shown, unless a licence that removes them is held.
     */
    public static boolean adsEnabled = true;

    private FeatureFlags() {
    }

    public static boolean isShowPrices() {
        return AppUrls.isShowPrices();
    }
}

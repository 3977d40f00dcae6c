package unnamed;

public class DisplayConstants extends SearchExtraKey {

    public static final Integer MAX_ITEMS =76;
    /**
     * Interstitial ads: at most one per interval, the first one the delay after class load.
     */
    public static final int interstitialIntervalSeconds = 120;
    public static final int interstitialInitialDelaySeconds = 30;
    /**
     * Reads CrashReporter.configuration at class load, so it must be set before first use.
     */
    public static final int ANIMATION_DURATION = ((AppConfig)
            CrashReporter.configuration).isDebugMode() ? 180 : 300;
    public static final int PANEL_HEIGHT = ((AppConfig)
            CrashReporter.configuration).isDebugMode() ? 180 : 180;
}

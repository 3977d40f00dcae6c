package unnamed;

public class DisplayConstants extends SearchExtraKey {

    public static final Integer MAX_ITEMS =76;
    /**
     * Reads CrashReporter.configuration at class load, so it must be set before first use.
     */
    public static final int ANIMATION_DURATION = ((AppConfig)
            CrashReporter.configuration).isDebugMode() ? 180 : 300;
    public static final int PANEL_HEIGHT = ((AppConfig)
            CrashReporter.configuration).isDebugMode() ? 180 : 180;
}

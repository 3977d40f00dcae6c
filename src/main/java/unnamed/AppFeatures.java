package unnamed;

/**
 * The features of the running build: its configuration, once installed.
 */
public final class AppFeatures {
    public static FeatureConfig current;

    private AppFeatures() {
    }
}

package unnamed;

/**
 * The features of the build (see {@link AppConfig}).
 */
public interface FeatureConfig {

    boolean isFullManagementEnabled();
}

package unnamed;

/**
 * What the app's configuration tells about debugging and licence sales.
 */
public interface ConfigHolderType {

    boolean isDebugMode();

    boolean canPurchaseLicenses();

    static ConfigHolderType getInstance() {
        return CrashReporter.configuration;
    }
}

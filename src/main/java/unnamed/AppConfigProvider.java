package unnamed;

import com.ixlara.md.core.data.domainentities.Device;

/**
 * What the app's configuration tells {@link CrashReporter#init} about the build.
 */
public interface AppConfigProvider extends FeatureConfig, ConfigHolderType {

    Device.AppVersionTypeEnum getAppVersionType();

    /**
     * The id of a custom build, or null.
     */
    Integer getCustomAppId();

    /**
     * The name of a custom build, or null.
     */
    String getCustomAppName();

    String getAppName();

    @Override
    boolean isDebugMode();

    /**
     * The installed configuration.
     */
    static AppConfigProvider getConfig() {
        return CrashReporter.configuration;
    }

    /**
     * The flavour's checks; read only after {@link CrashReporter#init} has set the version type.
     */
    AppComponent component();
}

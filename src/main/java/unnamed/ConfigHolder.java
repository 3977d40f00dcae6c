package unnamed;

import android.content.Context;

/**
 * The app's services, set by {@link CrashReporter#init}: navigation and error reports
 * and messages; the configuration and context come from CrashReporter.
 */
public final class ConfigHolder {
    public static NavigationActions provider;
    public static NavigationActions instance;
    public static NavigationActions navigator;
    public static NavigationActions binder;
    public static MessagePresenter messagePresenter;

    private ConfigHolder() {
    }

    public static AppConfigProvider getConfig() {
        return CrashReporter.configuration;
    }

    public static Context getAppContext() {
        return CrashReporter.app;
    }

    public static DeviceTypeChecker getDeviceTypeChecker() {
        return (DeviceTypeChecker) CrashReporter.getAppComponent();
    }
}

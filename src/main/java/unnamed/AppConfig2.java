/*
 * Static entry points to the app's configuration: init passes the application and its providers on
 * to CrashReporter, all four getters return AppConfig's single instance, and getContext returns
 * the application that CrashReporter holds.
 */
package unnamed;

import android.content.Context;

import com.ixlara.md.core.MDApplication;

/**
 * Static access to the app's configuration, which {@link CrashReporter} holds.
 */
public final class AppConfig2 {

    /**
     * Private so that the class, which has only static members, cannot be instantiated.
     */
    private AppConfig2() {
    }

    /**
     * See {@link CrashReporter#init(MDApplication, AppConfigProvider, ActionLogger, ImageLoader)}.
     */
    public static void init(MDApplication app, AppConfigProvider config, ActionLogger actionLogger, ImageLoader imageLoader) {
        CrashReporter.init(app, config, actionLogger, imageLoader);
    }

    public static AppConfig getInstance() {
        return AppConfig.getInstance();
    }

    public static AppConfig getConfig() {
        return AppConfig.getInstance();
    }

    public static AppConfig getConfiguration() {
        return AppConfig.getInstance();
    }

    public static AppConfig getSettings() {
        return AppConfig.getInstance();
    }

    public static Context getContext() {
        return CrashReporter.app;
    }
}

package unnamed;

import android.app.Application;

/**
 * The steps of the app's start that come before and after its configuration is installed.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    /**
     * Records the application as soon as it has a context (see {@link CrashReporter#attach}).
     */
    public static void attach(Application application) {
        CrashReporter.attach(application);
    }

    /**
     * Runs the start-up that needs the configuration (see {@link AppBootstrap}).
     */
    public static void initialize() {
        AppBootstrap.initialize();
    }
}

package unnamed;

/**
 * Services the application registers at start (see {@link CrashReporter#init}).
 */
public final class ServiceRegistry {

    /**
     * Logs and carries out the user's outward actions (mail, links); screens that use it need it
     * registered.
     */
    public static ActionLogger actionLogger;

    private ServiceRegistry() {
    }

    public static ActionLogger getDefault() {
        return new ActionLogger();
    }
}

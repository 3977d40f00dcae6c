package unnamed;

/**
 * Shows messages to the user. CrashReporter holds the app's presenter.
 */
public interface MessagePresenter {
}

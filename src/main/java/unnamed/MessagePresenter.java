package unnamed;

/**
 * Shows messages to the user. ConfigHolder holds the app's presenter.
 */
public interface MessagePresenter {
}

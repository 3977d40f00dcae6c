package unnamed;

/**
 * The app's presenter: messages go to the dialogs of AsyncTaskHelper.
 */
public class DefaultMessagePresenter implements MessagePresenter {
}

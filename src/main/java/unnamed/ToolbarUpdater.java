package unnamed;

/**
 * A screen that sets its toolbar title and items from the current state.
 */
public interface ToolbarUpdater {
    void updateToolbar(boolean isInitialLayout);
}

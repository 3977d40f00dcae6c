package unnamed;

/**
 * The enabled state that AsyncTaskHelper.setEnabledRecursive applies to a view tree.
 */
public class EnabledState implements AsyncTaskHelper.Enablable {
    public final boolean enabled;

    public EnabledState(boolean enabled) {
        this.enabled = enabled;
    }
}

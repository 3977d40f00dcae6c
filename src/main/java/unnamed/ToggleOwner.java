package unnamed;

import android.view.View;

/**
 * Holds the two views that EnableToggleListener enables or disables together.
 */
public class ToggleOwner {
    public Target target;

    public static class Target {
        public View primary;
        public View secondary;
    }
}

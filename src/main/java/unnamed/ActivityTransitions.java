package unnamed;

import android.app.Activity;

public class ActivityTransitions {

    /**
     * Cross-fades into the activity just started.
     */
    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}

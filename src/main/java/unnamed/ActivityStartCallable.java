/*
 * Launches a screen from a Callable: call() casts the global ConfigHolder.instance to
 * NavigationActions, asks it for an intent built from the stored context, and starts that
 * activity.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ActivityStartCallable implements Callable<Object> {

    public final Context context;

    public ActivityStartCallable(Context context) {
        this.context = context;
    }

    /**
     * Throws ClassCastException unless ConfigHolder.instance is an NavigationActions. Always
     * returns null.
     */
    @Override public Object call() throws Exception {
        context.startActivity(((NavigationActions) ConfigHolder.instance).createIntent(context));
        return null;
    }

}

/*
 * A callable that runs the app's startup routine for the given activity, passing a StartupCallable
 * that wraps this task, and returns null.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Callable;

public final class DeferredActivityTask implements Callable {

    public final Activity activity;

    public DeferredActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws Exception {
        AppUtils.runStartup(this.activity, new StartupCallable(this));
        return null;
    }
}

/*
 * Opens the main activity through the shared navigation binder, then queues a RefreshCallable with
 * both flags true on the session's sync task runner. The method returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public class StartupCallable implements Callable {
    public final DeferredActivityTask owner;

    public StartupCallable(DeferredActivityTask owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        // ConfigHolder.binder is assigned in CrashReporter.init, so that must have run first.
        ConfigHolder.binder.openMainActivity(owner.activity);
        SessionManager sessionManager = SessionManager.getInstance();
        // the runner is created lazily before the sync task is queued
        if (sessionManager.syncTasks == null) {
            sessionManager.syncTasks = new TaskRunner(null);
        }
        sessionManager.syncTasks.execute(sessionManager.new RefreshCallable(true, true));
        return null;
    }
}

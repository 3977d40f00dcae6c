/*
 * Syncs through SessionManager, then kills the current process by its own pid.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ProcessKillTask implements Callable {

    @Override
    public Object call() throws Exception {
        SessionManager.performSync(false, true);
        android.os.Process.killProcess(android.os.Process.myPid());
        return null;
    }
}

/*
 * Runs a flagged SyncManager2 sync and throws a plain Exception if it returns false.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ConnectionCheckTask implements Callable {

    @Override
    public Object call() throws Exception {
        if (!SyncManager2.getInstance().syncWithFlags(true, true, false))
            throw new Exception();
        return null;
    }
}

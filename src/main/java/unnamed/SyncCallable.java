/*
 * Queues a synchronization through the session manager, with both flags true, then returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public class SyncCallable implements Callable{

    public SyncCallable(SyncController syncController)
    {
    }

    @Override
    public Object call() throws Exception
    {
        SessionManager.getInstance().queueSync(true, true);
        return null;
    }

}

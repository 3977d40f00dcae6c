package unnamed;

import java.util.concurrent.Callable;

/**
 * Queues a session sync. The object passed in is not kept.
 */
public class SyncTask implements Callable
{
    
    @Override
    public Object call() throws Exception
    {
        SessionManager.getInstance().queueSync(false, true);
        return null;
    }
    
    public SyncTask(Object owner)
    {
    }
}

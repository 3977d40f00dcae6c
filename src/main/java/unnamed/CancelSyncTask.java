package unnamed;

import java.util.concurrent.Callable;

/**
 * The "no" of the clear-local-data confirmation: the local data is kept and nothing is synced.
 */
public class CancelSyncTask implements Callable<Object> {

    public final ClearLocalDataTask task;

    public CancelSyncTask(ClearLocalDataTask task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        return null;
    }
}

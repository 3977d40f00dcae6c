package unnamed;

import android.os.Handler;

public class ResetCallback implements Callback {
    public final SyncManager loader;

    public final Handler handler;

    public ResetCallback(SyncManager loader, Handler handler) {
        this.loader = loader;
        this.handler = handler;
    }

    /**
     * Marks the loader as syncing around the refresh, then resets its counter to zero.
     */
    @Override
    public void call(Object data) throws Exception {
        Long newSeqId = (Long)data;
        loader.setSyncing(true);
        loader.checkAndRefresh(handler);
        loader.setCounter(0L);
        loader.setSyncing(false);
    }
}

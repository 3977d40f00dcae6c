/*
 * On each emitted value, sets the SyncManager's syncing flag, runs checkAndRefresh with the stored
 * handler, resets its counter to zero, then clears the flag.
 */
package unnamed;

import android.os.Handler;

import io.reactivex.functions.Consumer;

public class ResetCallback implements Consumer {
    public final SyncManager loader;

    public final Handler handler;

    public ResetCallback(SyncManager loader, Handler handler) {
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public void accept(Object data) throws Exception {
        // A value that is not a Long throws ClassCastException here, so none of the calls below
        // run.
        Long newSeqId = (Long)data;
        loader.setSyncing(true);
        loader.checkAndRefresh(handler);
        loader.setCounter(0L);
        loader.setSyncing(false);
    }
}

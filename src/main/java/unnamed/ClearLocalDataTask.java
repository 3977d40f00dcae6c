/*
 * When called, this shows a warning dialog that all local data will be lost, using the host's
 * activity for the context and the strings. The dialog gets a SyncTask and a CancelSyncTask, both
 * built around this task, with the flag argument set to true.
 */
package unnamed;

import com.ixlara.slideplayer.R;

import java.util.concurrent.Callable;

public class ClearLocalDataTask implements Callable<Object> {

    final public SyncController host;

    public ClearLocalDataTask(SyncController host) {
        this.host = host;
    }

    @Override
    public Object call() throws Exception {

        AsyncTaskHelper.showConfirmDialogWithFlag(host.activity, host.activity.getString(R.string.all_local_data_will_be_lost),
                host.activity.getString(R.string.warning),
                true,
                new SyncTask(this),
                new CancelSyncTask(this));
        // The result is always null; any outcome comes only through the two tasks handed to the
        // dialog.
        return null;
    }
}

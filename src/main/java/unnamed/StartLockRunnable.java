package unnamed;

import com.ixlara.ecat.activity.SynchronizationActivity;

/**
 * Opens the sign-in screen for request 10009 once the synchronisation screen has resumed; its
 * onActivityResult retries the sync on success.
 */
public class StartLockRunnable implements Runnable {
    public final SynchronizationActivity activity;

    public StartLockRunnable(SynchronizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.startAccountSign(activity, 10009);
    }
}

package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Callable;

/**
 * Runs once the current order was closed: queues a sync and tells the user, as
 * OrderConfirmationTask does after a confirmation.
 */
public class CloseOrderRunnable implements Callable<Integer> {
    public final FragmentActivity activity;
    public final String orderNumber;

    public CloseOrderRunnable(GuestOrderEditFragment fragment, FragmentActivity activity, String orderNumber) {
        this.activity = activity;
        this.orderNumber = orderNumber;
    }

    @Override
    public Integer call() throws Exception {
        SyncManager2.getInstance().queueSync(true, true, false);
        String message = String.format(activity.getString(StringResources.order_closed_successfully), orderNumber);
        AsyncTaskHelper.showIconMessage(activity, activity.getString(StringResources.order_closing), message, AttrIds.mdIcActionInfo, null);
        return null;
    }
}

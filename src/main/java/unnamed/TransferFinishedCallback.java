package unnamed;

import com.ixlara.ecat.activity.OrderActivity;

import java.util.concurrent.Callable;

/**
 * Runs once the order of the order screen was moved to another table: the move ended the edit of
 * the order, so the session opens it again before the screen reloads.
 */
public class TransferFinishedCallback implements Callable<Integer> {
    public final OrderActivity activity;

    public TransferFinishedCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer call() throws Exception {
        if (OrderActivity.orderSession != null) {
            OrderActivity.orderSession.beginEdit();
        }
        activity.refreshOrders(true);
        return null;
    }
}

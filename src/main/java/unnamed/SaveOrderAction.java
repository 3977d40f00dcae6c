package unnamed;

import com.ixlara.ecat.activity.OrderActivity;

import java.util.concurrent.Callable;

/**
 * Background step that saves the order screen's session, if there still is one.
 */
public class SaveOrderAction implements Callable<Integer> {
    public final OrderActivity activity;

    public SaveOrderAction(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer call() throws Exception {
        if (OrderActivity.orderSession != null) {
            OrderActivity.orderSession.save();
        }
        return null;
    }
}

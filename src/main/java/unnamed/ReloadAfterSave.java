package unnamed;

import com.ixlara.ecat.activity.OrderActivity;

import java.util.concurrent.Callable;

/**
 * Updates the order screen's titles and totals once its session was saved.
 */
public class ReloadAfterSave implements Callable<Integer> {
    public final OrderActivity activity;

    public ReloadAfterSave(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer call() throws Exception {
        activity.refreshOrders(false);
        return null;
    }
}

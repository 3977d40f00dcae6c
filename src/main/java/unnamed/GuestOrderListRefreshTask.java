package unnamed;

import com.ixlara.ecat.activity.TableAssignTaskSource;

import java.util.concurrent.Callable;

public class GuestOrderListRefreshTask implements Callable {

    public final TableAssignTaskSource holder;

    public GuestOrderListRefreshTask(TableAssignTaskSource holder) {
        this.holder = holder;
    }

    /**
     * Always returns null. Callers learn only that the refresh has finished.
     */
    @Override
    public Object call() throws Exception {
        holder.outer.orderListController.refresh(true);
        return null;
    }
}

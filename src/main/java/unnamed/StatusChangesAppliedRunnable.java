package unnamed;

/**
 * Redraws the grouped item list once pending counts were applied, so their badges update.
 */
public class StatusChangesAppliedRunnable implements Runnable {
    public final OrderItemStatusUpdater updater;

    public StatusChangesAppliedRunnable(OrderItemStatusUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.activity.adapter.notifyDataSetChanged();
    }
}

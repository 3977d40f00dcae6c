/*
 * Bridges data-set notifications to OrderActions2, so that any change or invalidation makes the
 * owner refresh its orders.
 */
package unnamed;

import android.database.DataSetObserver;

public class AdapterObserver extends DataSetObserver {
    public final OrderActions2 owner;

    public AdapterObserver(OrderActions2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        // Both callbacks pass false and refresh before making the base call.
        owner.refreshOrders(false);
        super.onChanged();
    }

    @Override
    public void onInvalidated() {
        owner.refreshOrders(false);
        super.onInvalidated();
    }
}

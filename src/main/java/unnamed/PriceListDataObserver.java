/*
 * Data set observer that refreshes the price list activity's views on both change and invalidation
 * before running the base handler, so either event redraws the screen.
 */
package unnamed;

import android.database.DataSetObserver;

import com.ixlara.ecat.activity.PriceListActivity;

public class PriceListDataObserver extends DataSetObserver {
    public final PriceListActivity activity;

    public PriceListDataObserver(PriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateViews();
        super.onChanged();
    }

    @Override
    public void onInvalidated() {
        activity.updateViews();
        super.onInvalidated();
    }
}

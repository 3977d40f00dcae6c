/*
 * Reacts to a chosen category ordering. CUSTOM opens a screen for manually sorting the items of
 * the activity's current folder; every other ordering asks the activity to refresh its orders with
 * true. The method always returns null.
 */
package unnamed;

import android.content.Intent;

import com.ixlara.ecat.commonui.activity.SortItemsFromCategoryActivity;
import com.ixlara.ecat.core.data.domainentities.dtos.CategoryParamsDTO;

import java.util.concurrent.Callable;

public class SortCategoryCallable implements Callable {

    public final CatalogBrowserListener listener;
    public final CategoryParamsDTO.Ordering ordering;

    public SortCategoryCallable(final CatalogBrowserListener listener,
                                final CategoryParamsDTO.Ordering ordering) {
        this.listener = listener;
        this.ordering = ordering;
    }

    @Override
    public Object call() throws Exception {
        if (ordering == CategoryParamsDTO.Ordering.CUSTOM) {
            // The intent is built from the listener's activity and the folder that activity is
            // currently showing.
            Intent intent = SortItemsFromCategoryActivity.createIntent(this.listener.activity, this.listener.activity.currentFolder);
            this.listener.activity.startActivity(intent);
        } else {
            this.listener.activity.refreshOrders(true);
        }

        return null;
    }
}

/*
 * Turns a tap on an order item row into the item details dialog, whose edits come back through a
 * callback bound to this activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ixlara.ecat.activity.OrderItemListActivity;
import com.ixlara.ecat.core.data.domainentities.OrderItem;

/**
 * A tap on an order item row opens its details.
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final OrderItemListActivity activity;

    public ListItemClickListener(OrderItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's rows must hold OrderItem objects, or the cast fails.
        OrderItem item = (OrderItem) parent.getItemAtPosition(position);
        OrderItemListActivity.showItemDetails(activity, item, activity.new ItemDetailsCallback());
    }
}

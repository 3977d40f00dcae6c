/*
 * A list row that shows one order and tracks whether it is expanded through a plain flag. The view
 * type it reports is always 2.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixlara.ecat.core.data.domainentities.Order;

public class OrderItemRow implements Expandable {

    public boolean selected;
    public Order order;
    public ListView listView;

    public OrderItemRow(ListView orderList, Order order) {
        listView = orderList;
        this.order = order;
    }

    @Override
    public boolean isExpanded() {
        return selected;
    }

    @Override
    public int getPosition() {
        // row type of a list item
        OrderListAdapter2.ItemViewType rowType = OrderListAdapter2.ItemViewType.LIST_ITEM;
        return 2;
    }

    @Override
    public void setExpanded(boolean selected) {
        this.selected = selected;
    }

    /**
     * An existing view is reused and only rebound with this row's order. A view is inflated only
     * when none is passed in.
     */
    @Override
    public View createView(LayoutInflater inflater, View view) {
        if (view == null) {
            view = OrderAdapter.createRow(listView.getContext(), inflater);
        }
        OrderAdapter.bindRow(view, order);
        return view;
    }

}

package unnamed;

import android.view.View;

/**
 * A group header row of the grouped order list: an order status (the header) and, for a table
 * header, a table (the item). A long press on the row toggles it like a click.
 */
public interface ContextMenuAware extends Expandable {

    enum HeaderPosition {
        FIRST, SECOND
    }

    void setExpandState(OrderListAdapter2.ExpandState state);

    HeaderPosition getHeaderPosition();

    Object getItem();

    Object getHeader();

    void setCount(int count);

    void toggle(View view);
}

package unnamed;

import android.widget.ListView;

/**
 * Told when a header row of the grouped order list is expanded or collapsed.
 */
public interface ToggleListener {
    void onToggle(ListView listView, Object header, Object item, OrderListAdapter2.ExpandState state);
}

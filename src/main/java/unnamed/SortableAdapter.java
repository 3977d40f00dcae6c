package unnamed;

import android.view.View;
import android.widget.ListAdapter;

import com.ixlara.ecat.commonui.dragndroplist.DragNDropListView;

/**
 * The adapter of a DragNDropListView: it learns when a row is picked up and moves the row to
 * where it is dropped. getSortMode is the id of the handle view inside each row.
 */
public interface SortableAdapter extends ListAdapter {
    void onDragStarted(DragNDropListView parent, View row, int position, long id);

    void moveItem(DragNDropListView parent, View row, int from, int to, long id);

    int getSortMode();
}

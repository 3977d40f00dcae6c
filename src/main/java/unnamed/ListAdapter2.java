package unnamed;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Lays items out in rows of equal cells: as many columns as cells of itemWidthDp fit across the
 * screen, with start and end margins in dp. Subclasses make and bind the cells.
 */
public abstract class ListAdapter2<T> {
    public final FragmentActivity context;
    public final int resource;
    public final LayoutInflater inflater;
    public List<T> items;
    public int columnCount;
    public int startMargin;
    public int endMargin;

    public ListAdapter2(FragmentActivity context, int resource, List<T> items, Integer itemWidthDp, int startMarginDp, int endMarginDp) {
        this.context = context;
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.startMargin = (int) (startMarginDp * metrics.density);
        this.endMargin = (int) (endMarginDp * metrics.density);
        float widthDp = metrics.widthPixels / metrics.density - startMarginDp - endMarginDp;
        this.columnCount = Math.max(1, (int) (widthDp / itemWidthDp));
    }

    public int getItemsPerRow() {
        return columnCount;
    }

    /**
     * The cell of the given column bound to entity; convertView is reused when not null. A null
     * entity leaves the cell as it is, for the caller to hide.
     */
    public abstract View getCellView(int column, View convertView, T entity);
}

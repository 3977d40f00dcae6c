/*
 * Handles the confirming button of PriceListActivity's delete-selected dialog: it drops every
 * price flagged isSelected from the activity's list in place, then redraws the list view and
 * rebuilds the options menu.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.ixlara.ecat.activity.PriceListActivity;
import com.ixlara.ecat.core.data.domainentities.Price;

import java.util.Iterator;

/**
 * Confirms "delete selected": the selected prices leave the list.
 */
public class DeleteSelectedPricesListener implements DialogInterface.OnClickListener {

    public final PriceListActivity activity;

    public DeleteSelectedPricesListener(PriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Iterator removal keeps the loop valid while the list shrinks; an empty list or no
        // selection removes nothing.
        for (Iterator<Price> it = activity.prices.iterator(); it.hasNext(); ) {
            if (it.next().isSelected) {
                it.remove();
            }
        }
        ((BaseAdapter) activity.listHolder.listView.getAdapter()).notifyDataSetChanged();
        // Runs last so the menu reflects the list after removal.
        activity.invalidateOptionsMenu();
    }
}

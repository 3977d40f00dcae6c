/*
 * Handles the confirming button of ModifierListActivity's delete-selected dialog: it removes in
 * place every modifier flagged isSelected from the activity's list, then redraws the list view and
 * rebuilds the options menu.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.ixlara.ecat.activity.ModifierListActivity;
import com.ixlara.ecat.core.data.domainentities.Modifier;

import java.util.Iterator;

/**
 * Confirms "delete selected": the selected modifiers leave the list.
 */
public class DeleteSelectedListener implements DialogInterface.OnClickListener {

    public final ModifierListActivity activity;

    public DeleteSelectedListener(ModifierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removing through the iterator avoids the ConcurrentModificationException a remove inside
        // a for-each would throw.
        for (Iterator<Modifier> it = activity.modifiers.iterator(); it.hasNext(); ) {
            if (it.next().isSelected) {
                it.remove();
            }
        }
        ((BaseAdapter) activity.listHolder.listView.getAdapter()).notifyDataSetChanged();
        // Runs after the removal so the menu is built from the shortened list.
        activity.invalidateOptionsMenu();
    }
}

/*
 * Dialog click listener that keeps its modifier-list activity but takes no action on any click.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixlara.ecat.activity.ModifierListActivity;

public class ModifierListClickListener implements DialogInterface.OnClickListener {

    public final ModifierListActivity activity;

    public ModifierListClickListener(ModifierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

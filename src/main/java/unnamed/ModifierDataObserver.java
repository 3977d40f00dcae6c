package unnamed;

import android.database.DataSetObserver;

import com.ixlara.ecat.activity.ModifierListActivity;

/**
 * Refreshes the modifier list activity both when the observed data changes and when it is
 * invalidated.
 */
public class ModifierDataObserver extends DataSetObserver {
    public final ModifierListActivity activity;

    public ModifierDataObserver(ModifierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        ModifierListActivity.refreshUi(activity);
        super.onChanged();
    }

    @Override
    public void onInvalidated() {
        ModifierListActivity.refreshUi(activity);
        super.onInvalidated();
    }
}

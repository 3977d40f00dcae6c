/*
 * Keeps the fragment's tags text field enabled only while the watched compound button is checked.
 */
package unnamed;

import android.widget.CompoundButton;

public class CheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final CategoryEditFragment fragment;

    public CheckedListener(CategoryEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every toggle, so the field follows each state change.
        fragment.views.tagsText.setEnabled(isChecked);
    }
}

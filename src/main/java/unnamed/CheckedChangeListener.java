package unnamed;

import android.widget.CompoundButton;

/**
 * Listens for CheckBox state changes
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final ProductEditor editor;

	public CheckedChangeListener(final ProductEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Runs on every check change, whatever the new state, over the editor's container.
		AsyncTaskHelper.setEnabledRecursive(editor.viewHolder.container, new AsyncTaskHelper.Enablable() {
		});
	}
}

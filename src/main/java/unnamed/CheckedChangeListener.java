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
		// The editor's container is enabled while the box is checked.
		AsyncTaskHelper.setEnabledRecursive(editor.viewHolder.container, new EnabledState(isChecked));
	}
}

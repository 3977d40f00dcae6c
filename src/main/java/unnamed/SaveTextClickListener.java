/*
 * Dialog button handler that reads the text field and passes the entered value, with the activity,
 * to AppUtils.checkDebugPassword, whichever button was clicked.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

public final class SaveTextClickListener implements DialogInterface.OnClickListener {
	public final EditText textField;
	public final Activity activity;

	public SaveTextClickListener(EditText field, Activity activity) {
		this.textField = field;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		String value = this.textField.getText().toString();
		AppUtils.checkDebugPassword(this.activity, value);
	}
}

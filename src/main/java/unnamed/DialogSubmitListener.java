/*
 * Editor-action listener for a dialog's text field: when the user submits, it closes the dialog
 * and passes the typed text with the activity to AppUtils.checkDebugPassword.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class DialogSubmitListener implements TextView.OnEditorActionListener {
    public final Dialog dialog;
    public final EditText textField;
    public final Activity activity;

    public DialogSubmitListener(Dialog dialog, EditText textField, Activity activity) {
        this.dialog = dialog;
        this.textField = textField;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Accepts the keyboard's Done action or a hardware Enter key-down; event may be null,
        // hence the check, and Enter key-up is ignored so one press submits once.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            dialog.dismiss();
            String key = textField.getText().toString();
            AppUtils.checkDebugPassword(activity, key);

            return true;
        }
        return false;
    }
}

/*
 * Builds a progress dialog from optional arguments for title, message and style, using a context
 * wrapped for dialogs, and copies the fragment's cancelable flag onto the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class ProgressDialogFragment extends BaseDialogFragment2{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = AsyncTaskHelper.wrapDialogContext(getActivity());
        ProgressDialog dialog = new ProgressDialog(context);

        String title = getArguments() == null ? null : getArguments().getString("PROGRESS_DIALOG_FRAGMENT_TITLE");
        String message = getArguments() == null ? null : getArguments().getString("PROGRESS_DIALOG_FRAGMENT_MESSAGE");
        // With no arguments at all the dialog is indeterminate, but arguments lacking the style
        // key make getBoolean return false, giving a horizontal bar that starts at 0.
        boolean isIndeterminate = getArguments() == null ? true : getArguments().getBoolean("PROGRESS_DIALOG_FRAGMENT_STYLE");

        if (title != null) {
            dialog.setTitle(title);
        }

        dialog.setMessage(message);

        if (isIndeterminate) {
            dialog.setIndeterminate(true);
        } else {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setProgress(0);
        }

        dialog.setCancelable(isCancelable());

        final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true only for the back key, consuming it so back never dismisses a
                // non-cancelable dialog; other keys go on to normal handling.
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        };

        if (!isCancelable()) {
            dialog.setOnKeyListener(keyListener);
        }

        return dialog;
    }
}

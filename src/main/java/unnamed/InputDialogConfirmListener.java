/*
 * Dialog click handler that dismisses the dialog, reads the text typed into the given EditText and
 * hands it to AppUtils.signIn along with the context, required permission and the success and
 * failure callables. All five values are fixed at construction, so one instance always signs in
 * against the same input field and permission.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.concurrent.Callable;

public final class InputDialogConfirmListener
        implements
        DialogInterface.OnClickListener {

    // ----------------------------------------
    //            Public Fields
    // ----------------------------------------
    public final EditText input;
    public final Context context;
    public final String permission;
    public final Callable onSuccess;
    public final Callable onFailure;

    // ----------------------------------------
    //            Constructors
    // ----------------------------------------
    public InputDialogConfirmListener(EditText input, Context context, String permission, Callable onSuccess, Callable onFailure) {

        this.input = input;
        this.context = context;
        this.permission = permission;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    // ----------------------------------------
    //            Public Methods
    // ----------------------------------------
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Dismissed before signing in, so the dialog is gone whatever signIn then does with the
        // callbacks.
        dialog.dismiss();
        String inputText = input.getText().toString();
        AppUtils.signIn(context, permission, inputText, onSuccess, onFailure);
    }
}

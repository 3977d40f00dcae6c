/*
 * Holds a context and an input field until call() runs, then passes the field's text at that
 * moment to the sign-in screen's static reset-dialog method.
 */
package unnamed;

import android.content.Context;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.activity.AccountSignActivity;

import java.util.concurrent.Callable;

/**
 * Opens the password-reset dialog of the sign-in screen for the typed account when called.
 */
public final class AccountSignCall implements Callable<Object> {
    public final Context context;
    public final FormEditText text;

    public AccountSignCall(final Context context,
                     final FormEditText accIdentifier) {
        this.context = context;
        text = accIdentifier;
    }

    @Override
    public Object call() throws Exception {
        // The text is read here rather than in the constructor, so edits made after construction
        // are included.
        AccountSignActivity.showEmailResetDialog(context, text.getText().toString());
        // There is no result value, only the dialog.
        return null;
    }
}

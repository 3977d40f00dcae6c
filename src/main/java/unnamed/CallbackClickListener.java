/*
 * Dialog click listener that runs the given Callable whenever the dialog is clicked, whichever
 * button was pressed; any exception it throws is logged, not rethrown.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.Callable;

public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final Callable callable;

    public CallbackClickListener(Callable callable) {
        this.callable = callable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            callable.call();
        } catch (Exception e) {
            Logger.error("zr", e);
        }
    }
}

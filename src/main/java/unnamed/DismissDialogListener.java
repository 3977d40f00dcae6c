/*
 * Closes the dialog it is attached to, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Dismiss dialog handler.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

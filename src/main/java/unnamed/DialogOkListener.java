/*
 * Handles a click on any dialog button by calling ActionLogger.openAppStore with the activity,
 * dismissing the dialog, then recording the rating through AppUtils.markAppRated.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogOkListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public DialogOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        ActionLogger.openAppStore((Context) activity);
        dialog.dismiss();
        AppUtils.markAppRated((Context) activity);
    }

}

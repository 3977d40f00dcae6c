package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.ixlara.ecat.commonui.activity.AccountSettingsActivity;

/**
 * Cancel buttons: in the order details dialog it closes the dialog without saving; in an alert
 * dialog it dismisses it.
 */
public class CancelClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final OrderEditDetailsFragment owner;

    public CancelClickListener(OrderEditDetailsFragment owner) {
        this.owner = owner;
    }

    public CancelClickListener(AccountSettingsActivity activity) {
        this.owner = null;
    }

    @Override
    public void onClick(View v) {
        owner.dialogHost.getCloseListener().onClick(v);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

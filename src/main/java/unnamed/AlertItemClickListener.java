/*
 * Passes a tap on a dialog list row to the params' m, with the dialog's b and the row position,
 * then calls dismiss on b unless the params' o is true.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;

public class AlertItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertController.b dialogParams;
    public final AlertController dialog;

    public AlertItemClickListener(AlertController.b params, AlertController alertController) {
        this.dialogParams = params;
        this.dialog = alertController;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.dialogParams.m.onClick(this.dialog.b, position);
        // When o is true the method returns early and b stays shown.
        if (this.dialogParams.o) {
            return;
        }
        this.dialog.b.dismiss();
    }
}

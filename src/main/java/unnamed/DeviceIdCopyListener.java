/*
 * Preference click handler that copies the device id to the clipboard and shows a toast naming
 * what was copied. Each click also increments the shared counter AppUtils.deviceIdState; once it
 * reaches 12, the counter drops back to 4 and a password dialog appears, so each later dialog
 * needs eight more clicks.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.Preference;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlara.slideplayer.R.string;

public final class DeviceIdCopyListener implements Preference.OnPreferenceClickListener {
    public final String deviceId;
    public final Activity activity;

    public DeviceIdCopyListener(String deviceId, Activity activity) {
        this.deviceId = deviceId;
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AsyncTaskHelper.copyToClipboard(this.deviceId);
        // The format string gets the localized device_id label as its single argument, and
        // duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, String.format(this.activity.getString(string.resource_copied), new Object[]{this.activity.getString(string.device_id)}), 0).show();
        AppUtils.deviceIdState++;
        if (AppUtils.deviceIdState >= 12) {
            // Resetting to 4 rather than 0 means the dialog returns after eight clicks, not
            // twelve.
            AppUtils.deviceIdState = 4;
            AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
            EditText input = new EditText(this.activity);
            input.setHint("Password");
            input.setWidth(200);
            input.setTransformationMethod(new PasswordTransformationMethod());
            input.setId(1);
            alert.setView(input);
            // The OK button is handled by SaveTextClickListener, which gets the input field and
            // the activity.
            alert.setPositiveButton("OK", new SaveTextClickListener(input, this.activity));
            Dialog saveDialog = alert.create();
            saveDialog.show();
            // The editor-action listener is attached after create() because DialogSubmitListener
            // is given the built Dialog instance.
            input.setOnEditorActionListener(new DialogSubmitListener(saveDialog, input, this.activity));
        }
        // Returning true marks the click as handled.
        return true;
    }
}

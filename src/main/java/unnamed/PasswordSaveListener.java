package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.activity.AccountSettingsActivity;

import java.util.ArrayList;

/**
 * Save handler for the password dialog. Valid, matching input is stored as the tag of passwordText
 * and the dialog closes. Otherwise the errors are shown and the dialog stays open.
 */
public class PasswordSaveListener implements View.OnClickListener {
	public final AccountSettingsActivity activity;
	public final FormEditText passwordField, confirmField;
	public final AlertDialog dialog;

	public PasswordSaveListener(AccountSettingsActivity activity, FormEditText passwordField, FormEditText confirmField, AlertDialog dialog) {
		this.activity = activity;
		this.passwordField = passwordField;
		this.confirmField = confirmField;
		this.dialog = dialog;
	}

	/**
	 * The non-short-circuit & runs both validity checks, so both fields show their own errors.
	 */
	@Override
	public void onClick(View v) {
		// Check the password fields
		if (passwordField.testValidity() & confirmField.testValidity()) {
			String password = passwordField.getText().toString();
			String confirmed = confirmField.getText().toString();
			ArrayList<String> errors = new ArrayList();
			// An empty password is reported instead of a mismatch, so at most one error is
			// collected.
			if(password.length() == 0) {
				errors.add(activity.getString(StringResourceIds.login_password_is_missing));
			}
			else if(!password.equals(confirmed)) {
				errors.add(activity.getString(StringResourceIds.passwords_do_not_match));
			}
			if (errors.size() == 0) {
				activity.views.passwordText.setTag(password);
				dialog.dismiss();
			}
			else {
				String message = EntityUtils.joinErrors(errors);
				MessagePresenter presenter = ConfigHolder.messagePresenter;
				ErrorMessage errorMessage = new ErrorMessage(message);
				if ((DefaultMessagePresenter) presenter == null) {
					throw null;
				}
				AsyncTaskHelper.showError(activity, errorMessage);
			}
		}
	}
}

/*
 * Lets a signed-in user edit their profile, change their password and close their account.
 * onCreate puts a clone of the session user into the user field and fills the form from it; with
 * no session user it posts a finish instead. Changes are detected by startLockActivity, which
 * copies the form into the user inside a beginEdit/cancelEdit pair and asks hasChanges. Back, home
 * and save all use that check to confirm, save or just finish. Saving copies the form again under
 * a new beginEdit, validates the user and queues a SaveUserTask, which updates the session user
 * and throws its outcome message.
 */
package com.ixlara.ecat.commonui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.EditableEntity;
import com.ixlara.ecat.core.data.domainentities.User;

import java.util.concurrent.Callable;

import unnamed.AccountSettingsClickListener;
import unnamed.CancelClickListener;
import unnamed.AppCompatLayouts;
import unnamed.ConfigHolder;
import unnamed.CountryAdapter;
import unnamed.CountryResources;
import unnamed.DeferredActivityTask;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableUtils;
import unnamed.EntityUtils;
import unnamed.ErrorMessage;
import unnamed.AttrIds;
import unnamed.PasswordSaveListener;
import unnamed.ServerApi;
import unnamed.SessionManager;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

public class AccountSettingsActivity extends BaseAppCompatActivity {

	/**
	 * Holds the form's views, looked up once in onCreate; every field is null before then.
	 */
	public static class Views {
		public FormEditText usernameText;
		public FormEditText passwordText;
		public View changePasswordButton;
		public FormEditText firstNameText;
		public FormEditText lastNameText;
		public AutoCompleteTextView countryText;
		public FormEditText referrerText;
		public View closeAccountButton;
	}

	public Views views = new Views();

	/**
	 * Holds the clone of the session user, which receives the edits. It stays null when no one is
	 * signed in.
	 */
	public User user = null;

	/**
	 * Static helper that the save-changes confirmation callback uses to run saveChanges.
	 */
	public static void requestSaveChanges(AccountSettingsActivity activity) {
		activity.saveChanges();
	}

	@Override
	public void onError(Throwable error) {
		ConfigHolder.provider.showError(this, error);
	}

	/**
	 * Reports whether the form differs from the user. The form is copied into the user between
	 * beginEdit() and cancelEdit(), and cancelEdit() runs even if the copy throws. Throws when there is
	 * no user, which happens while the no-session finish is still pending.
	 */
	public final boolean startLockActivity() throws Exception {

		if (user == null) {
			throw new NullPointerException("The entity can't be null.");
		}

		user.beginEdit();

		try {
			copyFormToUser(user);
			return user.hasChanges();
		} finally {
			user.cancelEdit();
		}
	}

	/**
	 * The back key goes through the unsaved-changes check instead of closing at once.
	 */
	@Override
	public void onBackPressed() {
		confirmDiscardChanges();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setTheme(AsyncTaskHelper.getAppTheme());
		super.onCreate(savedInstanceState);

		setContentView(AppCompatLayouts.account_settings);

		views.usernameText = (FormEditText) findViewById(ViewIds.user_name_text);
		views.passwordText = (FormEditText) findViewById(ViewIds.password_text);
		views.changePasswordButton = findViewById(ViewIds.change_password_button);
		views.firstNameText = (FormEditText) findViewById(ViewIds.first_name_text);
		views.lastNameText = (FormEditText) findViewById(ViewIds.last_name_text);
		views.countryText = (AutoCompleteTextView) findViewById(ViewIds.country_text);
		views.referrerText = (FormEditText) findViewById(ViewIds.txt_referrer);
		views.closeAccountButton = findViewById(ViewIds.btn_close_account);

		Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		{
			ActionBar ab = getSupportActionBar();
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(true);
		}

		setTitle(StringResourceIds.user_profile);

		// Only the first and last names get validators; username, password, country and referrer
		// are not checked by the form.
		views.firstNameText.addValidator(User.Validators.getNameValidators());
		views.lastNameText.addValidator(User.Validators.getTextValidators());

		SessionManager sessionManager = SessionManager.getInstance();
		EditableEntity currentUser = sessionManager.getUser();

		if (currentUser != null) {

			user = (User) currentUser.clone();

			views.usernameText.setText(user.username);
			// The password field shows fixed text. copyFormToUser reads the password from the
			// field's tag, not from this text.
			views.passwordText.setText("1234567890");
			views.firstNameText.setText(user.firstNames);
			views.lastNameText.setText(user.lastNames);
			views.countryText.setText(user.country);
			views.referrerText.setText(user.referrer);

			String[] countries = getResources().getStringArray(CountryResources.country_array);
			CountryAdapter<String> countryAdapter = new CountryAdapter<String>(this, countries);
			views.countryText.setAdapter(countryAdapter);

			views.changePasswordButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AccountSettingsActivity.showChangePasswordDialog(AccountSettingsActivity.this);
				}
			});

			processingResId = StringResourceIds.modify_account_process_message;
		} else {
			// The finish is posted to the current looper rather than called here, so onCreate
			// completes first. Until the activity finishes, user stays null and startLockActivity
			// throws.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					AccountSettingsActivity.this.finish();
				}
			});
		}

		// Registered whether or not a user exists. The confirm dialog runs a DeferredActivityTask
		// on confirm and passes no cancel action.
		views.closeAccountButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				final Activity activity = AccountSettingsActivity.this;

				String title = activity.getString(StringResourceIds.close_account);
				String question = activity.getString(StringResourceIds.question_close_account);

				AsyncTaskHelper.showConfirmDialog(activity, question, title, new DeferredActivityTask(activity), null);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the save item, which onOptionsItemSelected routes to saveChanges.
		menu.add(0, ViewIds.action_bar_done, 0, StringResourceIds.save).setIcon(DrawableUtils.getIcon(this, AttrIds.mdIcActionAccept))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@SuppressWarnings("deprecation") @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIds.action_bar_back) {
			ConfigHolder.provider.finishIfNotMain(this);
		} else if (id == android.R.id.home) {
			// Home asks about unsaved changes, while action_bar_back finishes directly.
			confirmDiscardChanges();
		} else if (id == ViewIds.action_bar_done) {
			saveChanges();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * If the form has changes, asks whether to save them: yes runs saveChanges, no finishes
	 * without saving. With no changes it finishes at once. Any throw from the check, such as when
	 * there is no user, is shown as an error instead.
	 */
	public final void confirmDiscardChanges() {

		try {
			if (startLockActivity()) {
				AsyncTaskHelper.showConfirmDialog(
						AccountSettingsActivity.this,
						getString(StringResourceIds.question_save_modified_data),
						getString(StringResourceIds.warning),
						new Callable() {

							@Override
							public Object call() throws Exception {
								AccountSettingsActivity.requestSaveChanges(AccountSettingsActivity.this);
								return null;
							}
						},
						new Callable() {

							@Override
							public Object call() throws Exception {
								ConfigHolder.provider.finishIfNotMain(AccountSettingsActivity.this);
								return null;
							}
						});
			} else {
				ConfigHolder.provider.finishIfNotMain(AccountSettingsActivity.this);
			}
		} catch (Exception error) {
			ConfigHolder.provider.showError(this, error);
		}
	}

	/**
	 * Validates both name fields, with &= so that each shows its own error. If nothing changed, it
	 * just finishes.
	 */
	public final void saveChanges() {

		boolean isValid = views.firstNameText.testValidity();

		isValid &= views.lastNameText.testValidity();

		if (isValid) {
			try {
				if (startLockActivity()) {

					// Repeated because startLockActivity ends with cancelEdit(). The form is copied
					// again before validating and sending.
					user.beginEdit();

					copyFormToUser(user);

					EntityUtils.validateEntity(user);

					// The user is queued still inside the edit begun above; SaveUserTask ends that
					// edit.
					BaseAppCompatActivity.getActivityTracker().execute(new SaveUserTask(user));
				} else {
					ConfigHolder.provider.finishIfNotMain(this);
				}
			} catch (Exception error) {
				// Closes the edit opened at beginEdit when copying or validation fails, so that
				// edit is not left open.
				user.cancelEdit();
				ConfigHolder.provider.showError(this, error);
			}
		} else {
			ConfigHolder.provider.showError(this, new ErrorMessage(getString(StringResourceIds.validation_error_message)));
		}
	}

	/**
	 * Sends the edited user to the server and refreshes the session. endEdit runs only when the
	 * server call returns normally. On ErrorResponseException the message is kept and endEdit is
	 * skipped. In both cases the password is cleared and the user is set and saved in the session
	 * before the outcome is thrown.
	 */
	public class SaveUserTask implements Callable<Object> {
		public User user;

		public SaveUserTask(User user) {
			super();
			this.user = user;
		}

		@Override
		public Object call() throws Exception {

			try {

				String errorMessage = null;

				try {
					ServerApi.deleteUser(user);
					user.endEdit();
				} catch (ServerApi.ErrorResponseException error) {
					errorMessage = error.getMessage();
				}

				// For example, if the server call succeeds, errorMessage is still null, so the
				// success text is used.
				if (TextUtils.isEmpty(errorMessage)) {
					errorMessage = getString(StringResourceIds.successful_modify_account_process);
				}

				// Clearing the password before setUser and saveUser means the session user stored
				// here holds no password.
				user.password = null;
				SessionManager.getInstance().setUser(user);
				SessionManager.getInstance().saveUser();

				// The outcome message is always delivered as an exception.
				throw new ServerApi.ErrorResponseException(errorMessage);

			} catch (Exception e) {
				// Every exit passes through here, including the outcome exception, so cancelEdit()
				// always runs before rethrowing.
				user.cancelEdit();
				throw e;
			}
		}
	}

	@Override
	public void onErrorMessage(String message) {
		// Shows the outcome with an info icon; the callable closes this activity, with no sign-in
		// screen as in registration.
		AsyncTaskHelper.showIconMessage(this, getString(StringResourceIds.information), message, AttrIds.mdIcActionInfo, new Callable() {
			@Override
			public Object call() throws Exception {
				AccountSettingsActivity.this.finish();
				return null;
			}
		});
	}

	/**
	 * Writes all form fields into the given user, and the email always equals the username.
	 * Countries map as in registration: a case-insensitive search of country_array, the code taken
	 * from country_code_array at the same index, and ZZ plus the raw text when there is no match.
	 */
	public final void copyFormToUser(User user) throws Exception {

		user.username = views.usernameText.getText().toString();
		// The password comes from the view's tag; when no tag is set this yields null.
		user.password = (String) views.passwordText.getTag();
		user.email = user.username;

		user.firstNames = views.firstNameText.getText().toString();
		user.lastNames = views.lastNameText.getText().toString();

		String country = views.countryText.getText().toString();

		String[] countries = getResources().getStringArray(CountryResources.country_array);
		String[] countryCodes = getResources().getStringArray(CountryResources.country_code_array);

		int index = 0;

		for (String item : countries) {
			if (item.equalsIgnoreCase(country)) {
				break;
			}
			++index;
		}

		if (index < countries.length) {
			user.countryCode = countryCodes[index];
			user.country = countries[index];
		} else {
			user.countryCode = "ZZ";
			user.country = country;
		}
	}

	public static void showChangePasswordDialog(final AccountSettingsActivity activity) {
		// Builds the password dialog in a themed context. Both fields use the code validators and
		// start empty.
		Context context = AsyncTaskHelper.wrapWithTheme(activity);
		View root = LayoutInflater.from(context).inflate(AppCompatLayouts.account_password_changing, null);

		final FormEditText passwordText = (FormEditText) root.findViewById(ViewIds.txt_password);
		final FormEditText confirmPasswordText = (FormEditText) root.findViewById(ViewIds.txt_confirm_password);

		passwordText.addValidator(User.Validators.getCodeValidators());
		confirmPasswordText.addValidator(User.Validators.getCodeValidators());

		passwordText.setText("");
		confirmPasswordText.setText("");

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(StringResourceIds.enter_your_new_password);
		builder.setView(root);
		builder.setPositiveButton(android.R.string.ok, new AccountSettingsClickListener(activity));
		builder.setNegativeButton(StringResourceIds.cancel, new CancelClickListener(activity));
		AlertDialog dialog = builder.create();
		dialog.show();

		// getButton returns the button only after show(). Replacing its click listener stops the
		// dialog from closing by itself on OK, and PasswordSaveListener receives both fields and
		// the dialog.
		Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		positive.setOnClickListener(new PasswordSaveListener(activity, passwordText, confirmPasswordText, dialog));
	}
}

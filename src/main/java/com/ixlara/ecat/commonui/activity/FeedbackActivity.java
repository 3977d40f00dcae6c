/*
 * Lets a signed-in user write a subject and message and send them as a support message, with app
 * and device details appended. onCreate wires the fields, the required-field validators and the
 * toolbar, then fills subject and message from saved state or intent extras; when the session has
 * no user it closes and opens sign-in instead. The send menu item validates both fields, builds
 * the full text and runs SendFeedbackTask through the base class's activity tracker.
 * onErrorMessage then clears the fields and shows a dialog whose callback finishes the activity,
 * while Back and Up both go through startLockActivity.
 */
package com.ixlara.ecat.commonui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.User;

import java.util.concurrent.Callable;

import unnamed.AppConfig;
import unnamed.AppCompatLayouts;
import unnamed.ConfigHolder;
import unnamed.CrashReporter;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableUtils;
import unnamed.ErrorActionHandler;
import unnamed.FieldValidator;
import unnamed.AttrIds;
import unnamed.IntentArguments;
import unnamed.RequiredValidator;
import unnamed.ServerApi;
import unnamed.SessionManager;
import unnamed.StringResourceIds;
import unnamed.StringUtils;
import unnamed.ViewIds;
import unnamed.AppUtils;

public class FeedbackActivity extends BaseAppCompatActivity {
	public FeedbackViews views;

	@Override
	public void onError(Throwable error) {
		// Errors go to ErrorActionHandler with this activity as context, and the fields are left
		// as they are.
		ErrorActionHandler.showError(this, error);
	}

	@Override
	public void onErrorMessage(String errorMessage) {
		// Clearing both fields before the dialog means a later back press sees an empty message in
		// startLockActivity and closes without the discard prompt.
		views.subject.setText("");
		views.message.setText("");
		AsyncTaskHelper.showIconMessage(this,
				getString(StringResourceIds.information),
				getString(StringResourceIds.successful_message_sent),
				AttrIds.mdIcActionInfo,
				new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						// The dialog's callback closes the activity and returns no value.
						finish();
						return null;
					}
				});
	}

	public final void startLockActivity() {
		// Only the message decides this, not the subject: TextUtils.isEmpty is true for null or
		// length 0, so even a single space leads to the discard question.
		if (TextUtils.isEmpty(views.message.getText().toString())) {
			finish();
		} else {
			// Only the first callable finishes the activity; the second callback is passed as
			// null.
			AsyncTaskHelper.showConfirmDialogDefault(this,
					getString(StringResourceIds.question_discard_message),
					new Callable<Object>() {
						@Override
						public Object call() throws Exception {
							finish();
							return null;
						}
					},
					null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same path as the toolbar Up button, so both show the
		// discard prompt for a typed message.
		startLockActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, so that the inflated
		// views use it.
		setTheme(AsyncTaskHelper.getAppTheme());
		super.onCreate(savedInstanceState);
		setContentView(AppCompatLayouts.feedback);

		views = new FeedbackViews();

		views.email = (EditText) findViewById(ViewIds.txt_email);
		views.subject = (FormEditText) findViewById(ViewIds.txt_subject);
		views.message = (FormEditText) findViewById(ViewIds.txt_message);

		//setting toolbar
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		setTitle(StringResourceIds.feedback);

		// Subject and message must both be non-empty; email is a plain EditText and gets no
		// validator.
		views.subject.addValidator(new FieldValidator[]{new RequiredValidator(
				getString(StringResourceIds.empty_field_error_message))});
		views.message.addValidator(new FieldValidator[]{new RequiredValidator(
				getString(StringResourceIds.empty_field_error_message))});

		final User user = SessionManager.getInstance().getUser();

		if (user == null) {
			// Finishing and starting sign-in are posted to this thread's queue, so they run after
			// onCreate has returned.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					finish();
					AppUtils.startAccountSign((Context) FeedbackActivity.this, (Integer) null);
				}
			});
		} else {
			views.email.setText(user.email);

			Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

			// Saved state wins over the intent extras, so text typed before a rotation survives,
			// and a null from saved state falls back to the extra. The keys SUBJECT and MESSAGE
			// match createIntent and onSaveInstanceState.
			String subject = (savedInstanceState == null) ? null : savedInstanceState.getString("SUBJECT");
			if (subject == null) {
				subject = (extras != null) ? extras.getString("SUBJECT") : null;
			}

			String message = (savedInstanceState == null) ? null : savedInstanceState.getString("MESSAGE");
			if (message == null) {
				message = (extras != null) ? extras.getString("MESSAGE") : null;
			}

			views.subject.setText(subject);
			views.message.setText(message);

			// A prefilled subject moves focus straight to the message, e.g. createIntent(ctx,
			// "Bug", null) focuses the message field.
			if (TextUtils.isEmpty(subject)) {
				views.subject.requestFocus();
			} else {
				views.message.requestFocus();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One always-shown Send action, whose id is the one onOptionsItemSelected matches.
		menu.add(Menu.NONE, ViewIds.action_bar_done, Menu.NONE, StringResourceIds.send)
				.setIcon(DrawableUtils.getIcon(this, AttrIds.mdIcActionAccept))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			startLockActivity();
		} else if (itemId == ViewIds.action_bar_done) {
			// The non-short-circuit & runs both testValidity calls, so two empty fields both show
			// their error at once instead of only the subject.
			if (views.subject.testValidity() & views.message.testValidity()) {
				String username = SessionManager.getInstance().getUser().username;
				String subject = views.subject.getText().toString();
				String message = views.message.getText().toString();
				// The body is the typed message, three line breaks, a dashed separator, then one
				// "KEY = value" line each for app name, version code, version name, model, brand
				// and Android release. For example, the message "Hi" becomes "Hi", two blank
				// lines, the dashes, then "APP_NAME = " and so on.
				StringBuilder fullMessage = StringUtils.concat(message, "\n\n\n");
				// app and device details appended below the message
				String deviceInfo = StringUtils.concat("----------------------------------------------------------------\n",
						"APP_NAME = ").append(((AppConfig) ConfigHolder.getConfig()).getAppName()).append("\n").toString();
				deviceInfo = StringUtils.concat(deviceInfo, "APP_VERSION_CODE = ")
						.append(IntentArguments.getVersionCode(CrashReporter.app)).append("\n").toString();
				deviceInfo = StringUtils.concat(deviceInfo, "APP_VERSION_NAME = ")
						.append(IntentArguments.getVersionName(CrashReporter.app)).append("\n").toString();
				deviceInfo = StringUtils.concatValue(StringUtils.concat(deviceInfo, "PHONE_MODEL = "), Build.MODEL, "\n");
				deviceInfo = StringUtils.concatValue(StringUtils.concat(deviceInfo, "BRAND = "), Build.BRAND, "\n");
				deviceInfo = StringUtils.concat(deviceInfo, "ANDROID_VERSION = ")
						.append(Build.VERSION.RELEASE).append("\n").toString();
				fullMessage.append(deviceInfo);
				message = fullMessage.toString();

				SendFeedbackTask sendFeedbackTask = new SendFeedbackTask(username, subject, message);
				// processingResId is a base-class field and is set to the sending string before
				// the task is handed to the tracker.
				processingResId = StringResourceIds.sending;
				BaseAppCompatActivity.getActivityTracker().execute(sendFeedbackTask);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the live field text under the keys that onCreate reads before it falls back to
		// the intent extras.
		outState.putString("SUBJECT", views.subject.getText().toString());
		outState.putString("MESSAGE", views.message.getText().toString());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Either value may be null; onCreate then passes null to setText, which leaves that field
	 * empty.
	 */
	public static Intent createIntent(Context context, String subject, String message) {
		Intent intent = new Intent(context, FeedbackActivity.class);

		intent.putExtra("SUBJECT", subject);
		intent.putExtra("MESSAGE", message);

		return intent;
	}

	/**
	 * Holds the three fields looked up in onCreate; the views field is null until onCreate runs.
	 */
	public static class FeedbackViews {
		public EditText email;
		public FormEditText subject;
		public FormEditText message;
	}

	/**
	 * Holds values copied out of the views when Send is pressed; call() posts them through
	 * ServerApi.sendSupportMessage and returns null. As a non-static inner class it keeps a
	 * reference to the activity.
	 */
	public class SendFeedbackTask implements Callable<Object> {
		public String username;
		public String subject;
		public String message;

		public SendFeedbackTask(String username, String subject, String message) {
			this.username = username;
			this.subject = subject;
			this.message = message;
		}

		@Override
		public Object call() throws Exception {
			ServerApi.sendSupportMessage(username, subject, message);
			return null;
		}
	}
}

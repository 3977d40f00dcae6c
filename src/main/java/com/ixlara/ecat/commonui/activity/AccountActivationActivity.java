/*
 * Activates the session user's account: the user enters a password twice plus a secret question
 * and answer, and a submit validates them and runs ActivationTask on the activity tracker. The
 * task calls ServerApi.createUser, writes the new password into the saved session user, and ends
 * by throwing with either the server message or a success text. onErrorMessage then queues a login
 * with the session credentials and closes the screen. Without a session user, the activity
 * finishes right after creation.
 */
package com.ixlara.ecat.commonui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.User;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import unnamed.DrawableUtils;
import unnamed.ViewIds;
import unnamed.AppCompatLayouts;
import unnamed.AppUtils;
import unnamed.ErrorMessage;
import unnamed.StringResourceIds;
import unnamed.CompatStyleIds;
import unnamed.ErrorActionHandler;
import unnamed.EntityUtils;
import unnamed.SessionManager;
import unnamed.ServerApi;
import unnamed.NavigationActions;
import unnamed.ColorRes;
import unnamed.Drawable2;

public class AccountActivationActivity extends BaseAppCompatActivity {

	public ActivationViews views = new ActivationViews();

	@Override
	public void onError(Throwable ex) {
		ErrorActionHandler.showError(this, ex);
	}

	@Override
	public void onErrorMessage(String message) {
		// Uses the session user's password, which ActivationTask has already replaced with the
		// newly entered one.
		SessionManager.getInstance().queueLogin(SessionManager.getInstance().getUser().username,
				SessionManager.getInstance().getUser().password);
		this.finish();
	}

	/**
	 * Shared entry point for the keyboard Done action and the activate button.
	 */
	public static void submit(AccountActivationActivity activity) {
		activity.startLockActivity();
	}

	public final void startLockActivity() {
		// A non-short-circuit & is used so testValidity runs on both fields and each shows its own
		// error.
		if (!(views.passwordText.testValidity() & views.repeatPasswordText.testValidity()))
			return;
		ArrayList<String> messages = new ArrayList<String>();
		// An empty password is checked before the match, so at most one message is collected.
		if (views.passwordText.getText().toString().length() == 0)
			messages.add(this.getString(StringResourceIds.login_password_is_missing));
		else if (!views.passwordText.getText().toString().equals(views.repeatPasswordText.getText().toString())) {
			messages.add(this.getString(StringResourceIds.passwords_do_not_match));
		}
		if (messages.size() != 0) {
			// show error
			String message = EntityUtils.joinErrors(messages);
			ErrorActionHandler.showError(this, new ErrorMessage(message));
		} else {
			User user = new User();
			user.username = views.usernameText.getText().toString();
			user.password = views.passwordText.getText().toString();
			user.secretQuestion = views.secretQuestionText.getText().toString();
			user.secretAnswer = views.secretAnswerText.getText().toString();
			// Runs off the UI thread on the tracker; results return through onError or
			// onErrorMessage.
			BaseAppCompatActivity.getActivityTracker().execute(new ActivationTask(user));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the layout.
        int theme = CompatStyleIds.Theme_MenuDroid_Light;
		this.setTheme(theme);
		super.onCreate(savedInstanceState);
		this.setContentView(AppCompatLayouts.account_activation);

		views.usernameText = (EditText) findViewById(ViewIds.txt_username);
		views.passwordText = (FormEditText) findViewById(ViewIds.txt_password);
		views.repeatPasswordText = (FormEditText) findViewById(ViewIds.txt_password_repeated);
		views.secretQuestionText = (EditText) findViewById(ViewIds.txt_secret_question);
		views.secretAnswerText = (EditText) findViewById(ViewIds.txt_secret_answer);
		views.activateLayout = findViewById(ViewIds.lyt_activate_user);
		views.activateImage = (ImageView) findViewById(ViewIds.img_activate_user);

		setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		this.setTitle(StringResourceIds.user_activation_process_title);
		views.passwordText.addValidator(User.Validators.getCodeValidators());
		views.repeatPasswordText.addValidator(User.Validators.getCodeValidators());
		User user = SessionManager.getInstance().getUser();

		if (user != null) {
			views.usernameText.setText(user.username);
			views.secretQuestionText.setText(user.secretQuestion);
			views.secretAnswerText.setText(user.secretAnswer);
			views.repeatPasswordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Submits on the Done action or an Enter key-down and consumes the event;
					// other actions fall through.
					if (actionId == EditorInfo.IME_ACTION_DONE || (event != null
							&& event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						submit(AccountActivationActivity.this);
						return true;
					}
					return false;
				}
			});
			ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, AppUtils.getDefaultThemeResource(true));
			DrawableUtils.setBackground(views.activateLayout, DrawableUtils.getRippleDrawable(contextThemeWrapper));
			int iconResId = Drawable2.ic_action_user_activate_black;
			int color = getResources().getColor(ColorRes.white_100);
			// 0xff is full opacity; mutate keeps the tint from changing other users of the same
			// drawable resource.
			Integer alpha = 0xff;
			Drawable d = getResources().getDrawable(iconResId);
			d.mutate();
			DrawableUtils.applyTint(d, color, alpha);
			views.activateImage.setImageDrawable(d);
			if (views.activateLayout != null) {
				views.activateLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submit(AccountActivationActivity.this);
					}
				});
			}
			// Only set when a user exists, since the screen is otherwise closed at once.
			this.processingResId = StringResourceIds.user_activation_process_message;
		} else {
			// Finishing is posted so it runs after onCreate has returned.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					AccountActivationActivity.this.finish();
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		if (itemId == ViewIds.action_bar_back) {
			NavigationActions.finishIfNotMain(this);
		} else if (itemId == android.R.id.home) {
			NavigationActions.finishIfNotMain(this);
		} else if (itemId == ViewIds.action_bar_done) {
			startLockActivity();
		}

		return super.onOptionsItemSelected(item);
	}

	public class ActivationTask implements Callable<Object> {
		public User user;

		public ActivationTask(User value) {
			user = value;
		}

		@Override
		public Object call() throws Exception {
			String message = null;
			try {
				// A server error becomes the message; when there is none, the success text is
				// used.
				ServerApi.createUser(user);
			} catch (ServerApi.ErrorResponseException e) {
				message = e.getMessage();
			}
			if (TextUtils.isEmpty(message))
				message = getString(StringResourceIds.successful_user_activation_process);

			// The session copy keeps its other fields and takes only the new password, which is
			// then saved.
			User sessionUser = SessionManager.getInstance().getUser();
			sessionUser.password = user.password;
			SessionManager.getInstance().setUser(sessionUser);
			SessionManager.getInstance().saveUser();

			// both outcomes are reported by throwing with the message
			throw new ServerApi.ErrorResponseException(message);
		}
	}

	/**
	 * Holds the views looked up in onCreate.
	 */
	public static class ActivationViews {
		public TextView usernameText;
		public FormEditText passwordText;
		public FormEditText repeatPasswordText;
		public TextView secretQuestionText;
		public TextView secretAnswerText;
		public View activateLayout;
		public ImageView activateImage;
	}

}

/*
 * Runs the sign-in screen. onCreate fills the username and password fields from saved state,
 * launch extras or the current session. It wires the keyboard Done key, the sign-in button and the
 * menu's done item to startLockActivity, which validates the form and picks a login, confirm or
 * logout path on SessionManager. Progress and results arrive as local broadcasts, which
 * signInReceiver (registered in onResume, removed in onPause) turns into progress dialogs, error
 * dialogs, navigation or finishing with RESULT_OK. The static signInIdle flag is cleared when a
 * request starts and set again by showError, so an error dialog appears only while a request is
 * outstanding.
 */
package com.ixlara.ecat.commonui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;

import java.util.concurrent.Callable;

import unnamed.DrawableUtils;
import unnamed.ViewIds;
import unnamed.OrderEvent;
import unnamed.AppCompatLayouts;
import unnamed.ProgressDialogFragment;
import unnamed.SettingSaveCallable;
import unnamed.OrderActions;
import unnamed.AppUtils;
import unnamed.StringResourceIds;
import unnamed.FragmentLauncher;
import unnamed.CompatStyleIds;
import unnamed.ServerSyncCallable;
import unnamed.TaskRunner;
import unnamed.ErrorActionHandler;
import unnamed.SettingsStore;
import unnamed.LogoutCallable;
import unnamed.NavigationActions;
import unnamed.LoginOverrideCallable;
import unnamed.RequiredValidator;
import unnamed.OpenRegistrationCallable;
import unnamed.CrashReporter;
import unnamed.SessionManager;
import unnamed.ConfigHolder;
import unnamed.RolePermissions;
import unnamed.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PatternValidator;
import unnamed.SyncPayloadBuilder;
import unnamed.FieldValidator;
import unnamed.ColorRes;
import unnamed.ActionLogger;
import unnamed.DrawableIds;
import unnamed.FragmentMessageDialog;
import unnamed.AsyncTaskHelper;
import unnamed.StringIds;

/**
 * Sign In form
 */
public class AccountSignActivity extends BaseAppCompatActivity {

    /**
     * Tag passed to Logger when unregistering the receiver in onPause throws.
     */
    public static final String LOG_TAG = AccountSignActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and by the static showEmailResetDialog. It is
     * false while a sign-in or reset request is outstanding, and that is the only time showError
     * shows anything.
     */
    public static boolean signInIdle = true;

    /**
     * Prefill values only. onCreate fills them from saved state or launch extras and
     * onSaveInstanceState writes them back. They are not updated as the user types, because
     * startLockActivity reads the fields into local variables of the same names.
     */
    public String username = null;
    public String password = null;

    /**
     * Created in onCreate and registered with LocalBroadcastManager only between onResume and
     * onPause.
     */
    public BroadcastReceiver signInReceiver;

    /**
     * Holds the views looked up in onCreate; its fields stay null before that.
     */
    public AccountSignViews views = new AccountSignViews();

    public static class AccountSignViews {
        public FormEditText usernameField;
        public FormEditText passwordField;
        public TextView forgotPasswordLabel;
        public View signInLayout;
        public ImageView signInImage;

    }

    /**
     * Static entry point used by the editor action and sign-in button listeners; it only delegates
     * to startLockActivity.
     */
    public static void triggerSignIn(AccountSignActivity context) {
        context.startLockActivity();
    }

    public final void startLockActivity() {
        // The username and password come from the fields' current text, not from the username and
        // password fields of this activity.
        String username = views.usernameField.getText().toString();
        String password = views.passwordField.getText().toString();

        // The typed username is saved to settings before validation runs, so it is remembered even
        // when validation fails or no request is sent.
        SettingsStore.getInstance().getSettings().username = username;

        SettingsStore.getInstance().save();

        // The single & makes both testValidity calls run, so both fields show their errors at
        // once. With && a bad username would hide the password error until the next attempt.
        if (views.usernameField.testValidity() & views.passwordField.testValidity()) {
            // Marks a request as outstanding so that error broadcasts for it are shown.
            signInIdle = false;

            // Blocks switching to a different username while a user is active, unless the current
            // role has EDIT_USER_PROFILE. No request is started in that case, so signInIdle is
            // restored before returning.
            if (!RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_USER_PROFILE) && SessionManager.isUserActive() &&
                    !SessionManager.getInstance().getUser().username.equals(username)) {
                // trying to switch user without valid privileges
                AsyncTaskHelper.showError(this, new Exception(
                        getString(StringResourceIds.error_current_user_role_without_enough_privileges)));

                signInIdle = true;

                return;
            } else if (SessionManager.isDemoUser(SessionManager.getInstance().getUser())) {
                SessionManager.getInstance().queueLoginChecked(false, username, password);
            } else {
                // This branch covers a non-demo username when the session is disconnected, or when
                // the same user is still waiting for activation. It runs a checked login directly,
                // or, when local changes are pending, it first shows a confirm dialog whose two
                // callables both carry the typed credentials.
                if (!SessionManager.isDemoUsername(username) &&
                        (SessionManager.isUserDisconnected() ||
                        (SessionManager.getInstance().getUser() != null &&
                                SessionManager.getInstance().getUser().getStatusEnum() == User.UserStatusEnum.WAITING_ACTIVATION &&
                                SessionManager.getInstance().getUser().username.equals(username)))) {
                    if (!SyncPayloadBuilder.hasAnyPendingChanges())
                        SessionManager.getInstance().queueLoginChecked(false, username, password);
                    else
                        // ask.for.log.confirmation
                        AsyncTaskHelper.showConfirmDialogWithFlag(this, getString(StringResourceIds.all_local_data_will_be_kept_and_merged),
                                getString(StringResourceIds.warning), true,
                                new SettingSaveCallable(username, password),
                                new LoginOverrideCallable(username, password));
                } else {
                    // The same connected user signing in again goes through queueLogin. Any other
                    // switch either runs a checked login or, when local changes are pending, asks
                    // before logging the current user out.
                    if (!SessionManager.isUserDisconnected() &&
                            SessionManager.getInstance().getUser().username.equals(username)) {
                        SessionManager.getInstance().queueLogin(username, password);
                    } else {
                        if (!SyncPayloadBuilder.hasAnyPendingChanges())
                            SessionManager.getInstance().queueLoginChecked(false, username, password);
                        else
                            // ask.for.log.confirmation
                            AsyncTaskHelper.showConfirmDialog(this,
                                    getString(StringResourceIds.logout_process_message),
                                    getString(SessionManager.isUserDisconnected() ? StringResourceIds.disconnect_current_anonymous_user :
                                            StringResourceIds.disconnect_current_user),
                                    new ServerSyncCallable(username, password),
                                    new LogoutCallable(this, username, password));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the inflated layout uses it.
        setTheme(CompatStyleIds.Theme_MenuDroid_Light);

        super.onCreate(savedInstanceState);

        setContentView(AppCompatLayouts.account_signin);

        views.usernameField = (FormEditText) findViewById(ViewIds.txt_username);
        views.passwordField = (FormEditText) findViewById(ViewIds.txt_password);
        views.forgotPasswordLabel = (TextView) findViewById(ViewIds.lbl_forgot_your_password_question);
        views.signInLayout = findViewById(ViewIds.lyt_signin);
        views.signInImage = (ImageView) findViewById(ViewIds.img_signin);

        setSupportActionBar((Toolbar)findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(StringResourceIds.signin_process_title);

        // The username must be non-empty, must match the allowed character class, and must be at
        // most 100 characters. For example, a value with a space fails the character pattern, and
        // 101 letters pass it but fail the {0,100} pattern.
        views.usernameField.addValidator(new FieldValidator[]{
                new RequiredValidator(
                        CrashReporter.app.getString(StringIds.empty_field_error_message)),
                new PatternValidator(
                        CrashReporter.app.getString(StringIds.invalid_characters_error_message), "[_A-Za-z0-9-\\+\\.@]*"),
                new PatternValidator(
                        String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "100"), "[_A-Za-z0-9-\\+\\.@]{0,100}")});

        views.passwordField.addValidator(User.Validators.getCodeValidators());

        Bundle args = null;

        if (getIntent() != null)
            args = getIntent().getExtras();

        // Each value is taken from saved state first and from launch extras second, checked
        // separately for username and password.
        username = (savedInstanceState == null) ? null :
                savedInstanceState.getString("USERNAME");
        if (username == null)
            username = (args == null) ? null :
                    args.getString("USERNAME");

        password = (savedInstanceState == null) ? null :
                savedInstanceState.getString("PASSWORD");
        if (password == null)
            password = (args == null) ? null :
                    args.getString("PASSWORD");

        // If no username was found, it falls back to the session user's username and then to the
        // username stored in settings.
        if (username == null) {
            if (SessionManager.getInstance().getUser() != null)
                username = SessionManager.getInstance().getUser().username;
            else
                username = SettingsStore.getInstance().getSettings().username;
        }

        views.usernameField.setText(username);
        // The password is only set when it is non-empty. Focus goes to the password field when a
        // username is already known.
        if (!TextUtils.isEmpty(password))
            views.passwordField.setText(password);

        if (TextUtils.isEmpty(username))
            views.usernameField.requestFocus();
        else
            views.passwordField.requestFocus();

        views.passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME Done action and a hardware Enter key-down. Returning true
                // marks the event handled, so the default editor behaviour is skipped.
                if (
                        actionId == EditorInfo.IME_ACTION_DONE ||
                                (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    triggerSignIn(AccountSignActivity.this);
                    return true;
                }

                return false;
            }
        });

        // The forgot-password link opens the email reset dialog, prefilled with whatever is in the
        // username field at the moment of the tap.
        setupForgotPasswordLink(views.forgotPasswordLabel,
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        showEmailResetDialog(AccountSignActivity.this, views.usernameField.getText().toString());
                        return null;
                    }
                });

        ActionLogger.linkifyText((TextView) findViewById(ViewIds.lbl_new_user_question),
                getString(StringResourceIds.new_user_question),
                getString(StringResourceIds.new_user_registration),
                new OpenRegistrationCallable(this));

        // The sign-in icon is tinted white at full opacity (255 of 255).
        int buttonColor = getResources().getColor(ColorRes.white_100);
        Integer effectOpacity = 255;
        Context wrappedContext = new ContextThemeWrapper(this,
                AppUtils.getDefaultThemeResource(true));

        // The layout background comes from a theme wrapper, so it follows the default theme rather
        // than this activity's light theme.
        Drawable signInDrawable = getResources().getDrawable(DrawableIds.ic_action_signin_black);

        DrawableUtils.setBackground(views.signInLayout, DrawableUtils.getThemedBackground(wrappedContext));

        // mutate() gives this drawable its own state, so the tint does not change other users of
        // the same cached resource.
        signInDrawable.mutate();
        DrawableUtils.applyTint(signInDrawable, buttonColor, effectOpacity);
        views.signInImage.setImageDrawable(signInDrawable);

        if (views.signInLayout != null) {

            // Tapping the sign-in area starts the same flow as Done and the menu's done item.
            views.signInLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    triggerSignIn(AccountSignActivity.this);
                }
            });
        }

        this.signInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Reads the integer stored under OrderEvent's class name. Intents without it are
                // ignored, and values not listed below fall to the empty default.
                Integer type = (Integer) intent.getSerializableExtra(OrderEvent.class.getName());

                if (type != null)

                    switch (type) {
                        // Values 1, 5 and 8 and the group 14, 15, 20 and 26 only show a progress
                        // dialog, each with its own text.
                        case 1:
                            showMessage(StringResourceIds.signin_process_message);

                            break;
                        // Value 2 closes the progress dialog and ends this screen with RESULT_OK
                        // for the caller.
                        case 2: {
                            FragmentLauncher.dismissFragment(AccountSignActivity.this, ProgressDialogFragment.class);

                            AccountSignActivity.this.setResult(Activity.RESULT_OK);
                            AccountSignActivity.this.finish();
                        }
                        break;
                        // Value 3 opens AccountActivationActivity but leaves this screen running
                        // under it.
                        case 3:
                            FragmentLauncher.dismissFragment(AccountSignActivity.this, ProgressDialogFragment.class);
                            startActivity(new Intent(AccountSignActivity.this,
                                    AccountActivationActivity.class));

                            break;
                        case 4:
                        // The serialized Exception stored under Exception's class name goes
                        // through showError, which dismisses the progress dialog and shows the
                        // error only while a request is outstanding.
                        case 7: {
                            AccountSignActivity.showError(AccountSignActivity.this,
                                    (Exception) intent.getSerializableExtra((Exception.class.getName())));
                        }
                        break;
                        case 5:
                            showMessage(StringResourceIds.reset_password_process_message);

                            break;
                        case 6:
                            FragmentLauncher.dismissFragment(AccountSignActivity.this, ProgressDialogFragment.class);

                            // Shows the INFORMATION_MESSAGE extra text in a dialog titled with the
                            // information string.
                            FragmentMessageDialog.show(AccountSignActivity.this,
                                    null, AccountSignActivity.this.getString(StringResourceIds.information),
                                    intent.getStringExtra("INFORMATION_MESSAGE"));

                            break;
                        case 8:
                            showMessage(StringResourceIds.working);

                            break;
                        case 9:
                            FragmentLauncher.dismissFragment(AccountSignActivity.this, ProgressDialogFragment.class);

                            break;
                        case 10:
                            AccountSignActivity.showError(AccountSignActivity.this,
                                    (Exception) intent.getSerializableExtra((Exception.class.getName())));

                            break;
                        case 14:
                        case 15:
                        case 20:
                        case 26:
                            showMessage(StringResourceIds.synchronizing);

                            break;
                        case 17:
                        case 22:
                        case 28:
                            AccountSignActivity.showError(AccountSignActivity.this,
                                    (Exception) intent.getSerializableExtra((Exception.class.getName())));

                            break;
                        case 18:
                        // Here the error is built locally from two strings joined by a blank line,
                        // not read from the intent.
                        case 19:
                            AccountSignActivity.showError(AccountSignActivity.this,
                                    new Exception(AccountSignActivity.this.getString(
                                            StringResourceIds.synchronization_process_error) + "\n\n" +
                                            AccountSignActivity.this.getString(
                                                    StringResourceIds.authenticated_account_is_required)));

                            break;
                        // These values only dismiss the progress dialog, without a message.
                        case 21:
                        case 23:
                            FragmentLauncher.dismissFragment(AccountSignActivity.this, ProgressDialogFragment.class);

                            break;
                        // Value 25 starts the activity built by the NavigationActions instance
                        // held in ConfigHolder.
                        case 25: {
                            FragmentLauncher.dismissFragment(AccountSignActivity.this, ProgressDialogFragment.class);

                            startActivity(((NavigationActions) ConfigHolder.instance).createIntent(AccountSignActivity.this));
                        }
                        break;
                        default:

                            break;
                    }
            }
        };

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // Back and home both call finishIfNotMain. The done item runs the same flow as the sign-in
        // button.
        if (itemId == ViewIds.action_bar_back)
            NavigationActions.finishIfNotMain(this);
        else if (itemId == android.R.id.home)
            NavigationActions.finishIfNotMain(this);
        else if (itemId == ViewIds.action_bar_done)
            AccountSignActivity.this.startLockActivity();

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        // Any exception from unregistering is logged and the pause continues. The progress dialog
        // is dismissed so it is not left attached while the screen is hidden.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.signInReceiver);
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }

        FragmentLauncher.dismissFragment(this, ProgressDialogFragment.class);

        super.onPause();
    }

    @Override
    public void onResume() {
        // Only these four actions reach signInReceiver.
        IntentFilter signInFilter = new IntentFilter();

        signInFilter.addAction(OrderActions.LOGIN);
        signInFilter.addAction(OrderActions.CHECK_SERVER_LOGIN);
        signInFilter.addAction(OrderActions.LOGOUT);
        signInFilter.addAction(OrderActions.RESET_PASSWORD);

        LocalBroadcastManager.getInstance(this).registerReceiver(this.signInReceiver, signInFilter);

        SessionManager sm = SessionManager.getInstance();

        // Each TaskRunner is created lazily so that isDone can be called on it. Because onPause
        // dismissed the dialog, a login or checked login still running reshows the sign-in
        // progress here, and a running pending task shows the reset message instead.
        if (sm.loginTasks == null)
            sm.loginTasks = new TaskRunner(null);

        if (!sm.loginTasks.isDone()) {
            showMessage(StringResourceIds.signin_process_message);
        } else {
            sm = SessionManager.getInstance();

            if (sm.checkedLoginTasks == null)
                sm.checkedLoginTasks = new TaskRunner(null);

            if (!sm.checkedLoginTasks.isDone()) {
                showMessage(StringResourceIds.signin_process_message);
            } else {
                sm = SessionManager.getInstance();

                if (sm.pendingTasks == null)
                    sm.pendingTasks = new TaskRunner(null);

                if (!sm.pendingTasks.isDone())
                    showMessage(StringResourceIds.reset_password_process_message);
            }
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the prefill values, not the current text of the inputs.
        outState.putString("USERNAME", username);
        outState.putString("PASSWORD", password);

        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the launch intent. onCreate reads these same keys, but only after looking in saved
     * state.
     */
    public static Intent createIntent(Context context, String username, String password) {
        Intent intent = new Intent(context, AccountSignActivity.class);

        intent.putExtra("USERNAME", username);
        intent.putExtra("PASSWORD", password);

        return intent;
    }

    //
    // M E S S A G E   D I A L O G
    //

    public void showMessage(int messageId) {
        // Shows ProgressDialogFragment with the given text; the two flags are passed through
        // unchanged.
        FragmentLauncher.showFragment(this, ProgressDialogFragment.class,
                messageId, true, true);
    }

    /**
     * Always dismisses the progress dialog, but shows the error and resets signInIdle only while a
     * request is outstanding. Because of this, the first error of a request is shown, and later
     * ones stay silent until a new request starts.
     */
    public static void showError(AccountSignActivity context, Exception error) {
        FragmentLauncher.dismissFragment(context, ProgressDialogFragment.class);

        if (!AccountSignActivity.signInIdle) {
            ErrorActionHandler.showError(context, error);

            AccountSignActivity.signInIdle = true;
        }
    }

    /**
     * Turns the forgot-password text into a link whose tap runs the given callable.
     */
    public static void setupForgotPasswordLink(TextView lblForgotPassword, final Callable<Integer> onLinkLoginAction) {
        Callable<Integer> callable = onLinkLoginAction;

        Context context = lblForgotPassword.getContext();

        ActionLogger.linkifyText(lblForgotPassword, context.getString(StringResourceIds.forgot_your_password_question),
                context.getString(StringResourceIds.reset_password), callable);
    }

    /**
     * Asks for an email. Once it is valid, it is stored as the username and a PasswordResetCallable is
     * started.
     */
    public static void showEmailResetDialog(Context context, String initialUsername) {
        final Context wrappedContext = AsyncTaskHelper.wrapDialogContext(context);

        LayoutInflater inflater = LayoutInflater.from(wrappedContext);
        // The layout is inflated with a null parent because the dialog attaches it through
        // setView.
        final View view = inflater.inflate(AppCompatLayouts.email_text, null);

        final FormEditText emailField = (FormEditText) view.findViewById(ViewIds.txt_email);
        // Uses the shared User email validators, so the email follows the same rules as elsewhere
        // in the program.
        emailField.addValidator(User.Validators.getEmailValidators());

        emailField.setText(initialUsername);

        final AlertDialog.Builder builder = new AlertDialog.Builder(wrappedContext);

        builder.setTitle(StringResourceIds.enter_your_email);

        builder.setView(view);
        // The positive listener is left empty here and replaced after show(), because getButton
        // only returns the button once the dialog is shown. The replacement listener keeps the
        // dialog open while the email is invalid.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.setNegativeButton(StringResourceIds.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.show();

        final Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a valid email, the dialog closes, the email is stored as the username in
                // settings, and a PasswordResetCallable is queued on pendingTasks. onResume checks
                // pendingTasks to reshow the reset message.
                if (emailField.testValidity()) {
                    dialog.dismiss();

                    String username = ((EditText) view.findViewById(ViewIds.txt_email))
                            .getText().toString();

                    SettingsStore.getInstance().getSettings().username = username;
                    SettingsStore.getInstance().save();

                    // Cleared so that a failing reset's error broadcast is shown by showError.
                    AccountSignActivity.signInIdle = false;

                    SessionManager sessionManager = SessionManager.getInstance();

                    if (sessionManager.pendingTasks == null)
                        sessionManager.pendingTasks = new TaskRunner(null);

                    sessionManager.pendingTasks.execute(sessionManager.new PasswordResetCallable(username));
                }
            }
        });
    }

}

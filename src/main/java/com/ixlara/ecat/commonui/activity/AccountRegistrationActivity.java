/*
 * Collects a new account's details in a validated form and submits them to the server as a User.
 * onCreate attaches validators, fills the username from saved state or the intent's extras, and
 * connects three submit triggers to startLockActivity: the country field's done/Enter key, the
 * referrer field's done/Enter key and a click on the signup layout. The toolbar's done item also
 * reaches startLockActivity. That method validates the fields, builds the User, maps the country
 * to a code, saves the username in settings, checks that both email fields match, and queues a
 * CreateUserTask on the activity tracker. The task always ends by throwing, with its message
 * carrying the outcome.
 */
package com.ixlara.ecat.commonui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.User;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;

import unnamed.AppCompatLayouts;
import unnamed.ColorRes;
import unnamed.ConfigHolder;
import unnamed.CountryAdapter;
import unnamed.CountryResources;
import unnamed.CrashReporter;
import unnamed.DeviceInfo;
import unnamed.AsyncTaskHelper;
import unnamed.Drawable2;
import unnamed.DrawableUtils;
import unnamed.EntityUtils;
import unnamed.ErrorMessage;
import unnamed.FieldValidator;
import unnamed.AttrIds;
import unnamed.PatternValidator;
import unnamed.ServerApi;
import unnamed.SettingsStore;
import unnamed.StringIds;
import unnamed.StringResourceIds;
import unnamed.CompatStyleIds;
import unnamed.ViewIds;
import unnamed.AppUtils;

public class AccountRegistrationActivity extends BaseAppCompatActivity {

    /**
     * Holds the form's views. Every field is null until onCreate looks it up, so any method that
     * reads them must run after onCreate.
     */
    public static class Views {
        public FormEditText usernameText;
        public FormEditText emailConfirmText;
        public FormEditText firstNameText;
        public FormEditText lastNameText;
        public AutoCompleteTextView countryText;
        public FormEditText referrerText;

        public View signupLayout;
        public ImageView signupImage;
    }

    public Views views = new Views();

    @Override
    public void onError(Throwable error) {
        ConfigHolder.provider.showError(this, error);
    }

    @Override
    public void onErrorMessage(String message) {
        // Shows the message with an info icon. The callable passed along starts the account
        // sign-in screen with a null argument and then closes this activity.
        AsyncTaskHelper.showIconMessage(this, getString(StringResourceIds.information), message, AttrIds.mdIcActionInfo, new Callable() {
            @Override
            public Object call() throws Exception {
                ConfigHolder.provider.startAccountSign(AccountRegistrationActivity.this, null);
                AccountRegistrationActivity.this.finish();
                return null;
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate and setContentView so the inflated layout and
        // toolbar use it.
        setTheme(CompatStyleIds.Theme_MenuDroid_Light);
        super.onCreate(bundle);

        setContentView(AppCompatLayouts.account_registration);

        views.usernameText = (FormEditText) findViewById(ViewIds.txt_username);
        views.emailConfirmText = (FormEditText) findViewById(ViewIds.txt_email_confirmation);
        views.firstNameText = (FormEditText) findViewById(ViewIds.txt_first_name);
        views.lastNameText = (FormEditText) findViewById(ViewIds.txt_last_name);
        views.countryText = (AutoCompleteTextView) findViewById(ViewIds.txt_country);
        views.referrerText = (FormEditText) findViewById(ViewIds.txt_referrer);
        views.signupLayout = findViewById(ViewIds.lyt_signup);
        views.signupImage = (ImageView) findViewById(ViewIds.img_signup);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        setTitle(StringResourceIds.new_user_registration_title);

        // Both email fields get the same validators here; whether the two match is checked
        // separately in startLockActivity.
        views.usernameText.addValidator(User.Validators.getEmailValidators());
        views.emailConfirmText.addValidator(User.Validators.getEmailValidators());
        views.firstNameText.addValidator(User.Validators.getNameValidators());
        // The last name takes the general text validators, unlike the first name, which takes the
        // name validators.
        views.lastNameText.addValidator(User.Validators.getTextValidators());
        // \P{Cc} takes any character but a control one. The "100" formatted into the message must stay
        // equal to the {0,100} bound.
        views.referrerText.addValidator(new FieldValidator[]{
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "\\P{Cc}*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "100"), "\\P{Cc}{0,100}")});

        // A saved bundle's USER_NAME is used first. With no bundle the name starts as the empty
        // literal, which the next check catches so that the intent's USER_NAME extra is tried, or
        // an empty name is used when there are no extras.
        String userName = bundle == null ? "" : (String) bundle.getSerializable("USER_NAME");
        if (userName == "") {
            Bundle bundle1 = getIntent() != null ? getIntent().getExtras() : null;
            userName = bundle1 != null ? (String) bundle1.get("USER_NAME") : "";
        }
        views.usernameText.setText(userName);

        // The adapter offers the same country_array that startLockActivity later searches, so a
        // picked suggestion is always found there.
        String[] countries = getResources().getStringArray(CountryResources.country_array);
        CountryAdapter<String> countryAdapter = new CountryAdapter<String>(this, countries);
        views.countryText.setAdapter(countryAdapter);

        // Sets the inherited processingResId to the account-creation message.
        processingResId = StringResourceIds.create_account_process_message;

        views.countryText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // IME "done", or a hardware Enter key-down, submits the form and returns true to
                // consume the event. Other actions, including the Enter key-up, return false so
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    requestSubmit(AccountRegistrationActivity.this);
                    return true;
                }
                return false;
            }
        });

        // The referrer field is hidden but keeps its listener and validators; startLockActivity
        // only validates it when it holds text.
        views.referrerText.setVisibility(View.GONE);

        OnEditorActionListener editorActionListener = new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    requestSubmit(AccountRegistrationActivity.this);
                    return true;
                }
                return false;
            }
        };
        views.referrerText.setOnEditorActionListener(editorActionListener);

        ContextThemeWrapper themedContext = new ContextThemeWrapper(this, AppUtils.getDefaultThemeResource(true));
        // Styles the signup layout from a wrapper around the default theme resource, not from the
        // activity's own theme.
        DrawableUtils.setViewStyle(views.signupLayout, DrawableUtils.getThemeStyle(themedContext));

        int drawableSignupResource = Drawable2.ic_action_signup_black;
        int signFontColor = getResources().getColor(ColorRes.white_100);

        Drawable drawable = getResources().getDrawable(drawableSignupResource);
        // mutate() gives this drawable its own state, so tinting it white does not change other
        // uses of the same resource. The 255 passed below is full alpha.
        drawable.mutate();
        DrawableUtils.applyTint(drawable, signFontColor, 255);
        views.signupImage.setImageDrawable(drawable);
        if (views.signupLayout != null) {
            views.signupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountRegistrationActivity.requestSubmit(AccountRegistrationActivity.this);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back and home both go through finishIfNotMain; the done item submits.
        if (id == ViewIds.action_bar_back) {
            ConfigHolder.provider.finishIfNotMain(this);
        } else if (id == android.R.id.home) {
            ConfigHolder.provider.finishIfNotMain(this);
        } else if (id == ViewIds.action_bar_done) {
            startLockActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates and submits the form. The &= operator does not short-circuit, so every field's
     * testValidity runs and shows its own error even after an earlier field fails. For example,
     * with an invalid username and the rest valid, isValid ends false but all checks still ran.
     */
    public final void startLockActivity() {

        boolean isValid = views.usernameText.testValidity();

        isValid &= views.emailConfirmText.testValidity();

        isValid &= views.firstNameText.testValidity();

        isValid &= views.lastNameText.testValidity();

        // An empty referrer counts as valid and skips its validators because of ||. A non-empty
        // referrer must pass them.
        isValid &= TextUtils.isEmpty(views.referrerText.getText().toString())
                || views.referrerText.testValidity();

        if (isValid) {

            User user = new User();

            // A new random GUID is made on each submit, so two submits build two distinct users.
            user.guid = UUID.randomUUID().toString();
            // The username doubles as the email. The password comes from DeviceInfo, not from the
            // form.
            user.username = user.email = views.usernameText.getText().toString();
            user.password = DeviceInfo.generatePassword();
            user.firstNames = views.firstNameText.getText().toString();
            user.lastNames = views.lastNameText.getText().toString();
            user.referrer = views.referrerText.getText().toString();

            String country = views.countryText.getText().toString();

            String[] countries = getResources().getStringArray(CountryResources.country_array);
            String[] countryCodes = getResources().getStringArray(CountryResources.country_code_array);

            // Case-insensitive linear search; index ends at countries.length when nothing matches.
            // A match at position 3 takes country_code_array[3], so both arrays must keep the same
            // order and length.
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
                // An unknown country keeps the typed text and gets the code ZZ.
                user.countryCode = "ZZ";
                user.country = country;
            }

            // The username is stored in settings before the email-match check and before any
            // server call, so it is kept even if the submission then fails.
            SettingsStore.getInstance().getSettings().username = views.usernameText.getText().toString();
            SettingsStore.getInstance().save();

            ArrayList<String> errors = new ArrayList<String>();

            // Validate the account parameters
            if (!views.usernameText.getText().toString().equals(views.emailConfirmText.getText().toString())) {
                errors.add(getString(StringResourceIds.emails_do_not_match));
            }

            // Any mismatch is joined into one error message. Only when there are no errors is the
            // entity validated and queued.
            if (errors.size() != 0) {
                ConfigHolder.provider.showError(this, new ErrorMessage(EntityUtils.joinErrors(errors)));
            } else {
                try {
                    // validateEntity throws on a bad user, and the catch below shows that error,
                    // so only a user that passed validation is queued.
                    EntityUtils.validateEntity(user);
                    BaseAppCompatActivity.getActivityTracker().execute(new CreateUserTask(user));
                } catch (Exception error) {
                    ConfigHolder.provider.showError(this, error);
                }
            }
        } else {
            ConfigHolder.provider.showError(this, new ErrorMessage(getString(StringResourceIds.validation_error_message)));
        }
    }

    /**
     * Static entry point for the listeners; it runs startLockActivity on the given activity.
     */
    public static void requestSubmit(AccountRegistrationActivity activity) {
        activity.startLockActivity();
    }

    /**
     * Runs the server update for one new user on the activity tracker. call never returns
     * normally. An ErrorResponseException from the server supplies the message, and a null or
     * empty message is replaced by the success text. Either way the result is thrown as a new
     * ErrorResponseException. Other exceptions from updateUser pass up unchanged.
     */
    public class CreateUserTask implements Callable<Object> {
        public User user;

        public CreateUserTask(User user) {
            this.user = user;
        }

        @Override
        public Object call() throws Exception {

            String errorMessage = null;

            try {
                ServerApi.updateUser(user);
            } catch (ServerApi.ErrorResponseException error) {
                errorMessage = error.getMessage();
            }

            // For example, if updateUser returns normally, errorMessage stays null, so the success
            // string formatted with user.email is thrown.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = String.format(getString(StringResourceIds.successful_create_user_process), user.email);
            }

            // The outcome message is always delivered as an exception.
            throw new ServerApi.ErrorResponseException(errorMessage);
        }
    }
}

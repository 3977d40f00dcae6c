/*
 * Checks the account screens offline: sign-in, registration, activation, profile settings and
 * feedback. Each is built with a user already placed in the session. The tests fill fields, press
 * the screen's action and then assert on field errors or on the text of the latest alert dialog,
 * so each case shows what the form refuses on its own.
 */
package com.ixlara.ecat.commonui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ixlara.ecat.core.data.domainentities.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SessionManager;
import unnamed.SettingsStore;
import unnamed.ViewIds;

/**
 * The account screens on their own: what they show and what their forms refuse
 * before anything is sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Application context used to build the intents for the screens that take extras.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedInUser() {
        // A user with names, email and country is put in the session so screens that prefill from
        // the current user have values; activation, settings and feedback read these back.
        User user = new User();
        user.username = user.email = "ann@example.com";
        user.firstNames = "Ann";
        user.lastNames = "Lee";
        user.country = "France";
        SessionManager.getInstance().setUser(user);
    }

    /**
     * Idles the main looper so the dialog is shown, then reads its message view; String.valueOf
     * turns a null text into the word null rather than throwing.
     */
    private static String dialogText() {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return String.valueOf(((TextView) dialog.findViewById(ViewIds.message)).getText());
    }

    @Test
    public void signInRefusesAnEmptyPasswordAndKeepsTheTypedName() {
        AccountSignActivity activity = Robolectric.buildActivity(AccountSignActivity.class,
                AccountSignActivity.createIntent(context, "bob@example.com", null)).setup().get();
        assertEquals("bob@example.com", activity.views.usernameField.getText().toString());
        // With the username prefilled from the intent, focus goes straight to the password field.
        assertTrue(activity.views.passwordField.hasFocus());

        activity.findViewById(ViewIds.lyt_signin).performClick();

        // Only the password field is flagged, since the username was filled.
        assertNull(activity.views.usernameField.getError());
        assertNotNull(activity.views.passwordField.getError());
        // The static idle flag is still true after the refused attempt.
        assertTrue(AccountSignActivity.signInIdle);
        // The typed username is already stored in settings even though sign-in was refused.
        assertEquals("bob@example.com", SettingsStore.getInstance().getSettings().username);
    }

    @Test
    public void registrationRefusesMismatchedEmails() {
        AccountRegistrationActivity activity = Robolectric.buildActivity(AccountRegistrationActivity.class).setup().get();
        // Every other field is filled, so the email mismatch is the only check that fails and the
        // dialog holds exactly that one line.
        activity.views.usernameText.setText("bob@example.com");
        activity.views.emailConfirmText.setText("rob@example.com");
        activity.views.firstNameText.setText("Bob");
        activity.views.lastNameText.setText("Ray");

        activity.findViewById(ViewIds.lyt_signup).performClick();

        assertEquals("- The emails do not match.", dialogText());
    }

    @Test
    public void activationShowsTheUserAndRefusesMismatchedPasswords() {
        AccountActivationActivity activity = Robolectric.buildActivity(AccountActivationActivity.class).setup().get();
        // Activation prefills the username from the session user set in signedInUser.
        assertEquals("ann@example.com", activity.views.usernameText.getText().toString());
        activity.views.passwordText.setText("secret1");
        activity.views.repeatPasswordText.setText("secret2");

        activity.findViewById(ViewIds.lyt_activate_user).performClick();

        assertEquals("- The passwords do not match.", dialogText());
    }

    @Test
    public void profilePasswordDialogKeepsAMatchingNewPassword() {
        AccountSettingsActivity activity = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        assertEquals("Ann", activity.views.firstNameText.getText().toString());

        activity.findViewById(ViewIds.change_password_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(ViewIds.txt_password)).setText("abc123");
        ((TextView) dialog.findViewById(ViewIds.txt_confirm_password)).setText("abc123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Matching passwords close the dialog, and the new password is kept as the tag of the
        // password field, not as its text.
        assertFalse(dialog.isShowing());
        assertEquals("abc123", activity.views.passwordText.getTag());
    }

    @Test
    public void feedbackRefusesAnEmptyMessage() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                FeedbackActivity.createIntent(context, "Hello", null)).setup().get();
        // Feedback prefills the email from the session user.
        assertEquals("ann@example.com", activity.views.email.getText().toString());

        shadowOf(activity).clickMenuItem(ViewIds.action_bar_done);

        // The subject given in the intent passes, so only the empty message is flagged.
        assertNull(activity.views.subject.getError());
        assertNotNull(activity.views.message.getError());
    }
}

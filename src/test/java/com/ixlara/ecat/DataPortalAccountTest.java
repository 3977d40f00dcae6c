/*
 * Drives the account screens against a DataPortalServer started before each test and stopped after
 * it, then checks what reached the server's store: support messages, outbox mails and account
 * fields. Each test starts work that runs in the background and polls with PortalTestSupport.await
 * until the store, a started activity or a shown dialog shows the outcome, and only then asserts.
 * The password flows chain screens: registration mails a password, a sign-in with that password
 * opens the activation screen, and activation sets the chosen password. The signIn and errorDialog
 * helpers are shared by several tests.
 */
package com.ixlara.ecat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Process;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.commonui.activity.AccountActivationActivity;
import com.ixlara.ecat.commonui.activity.AccountRegistrationActivity;
import com.ixlara.ecat.commonui.activity.AccountSettingsActivity;
import com.ixlara.ecat.commonui.activity.AccountSignActivity;
import com.ixlara.ecat.commonui.activity.FeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

import dataportal.DataPortalServer;
import unnamed.SessionManager;
import unnamed.ViewIds;

/** Jobs 18 to 22 against the data-portal stand-in: sign-in and sign-out, password reset, registration, activation, profile, feedback. */
@RunWith(RobolectricTestRunner.class)
public class DataPortalAccountTest {

    private DataPortalServer server;

    @Before
    public void setUp() throws Exception {
        // The server comes from PortalTestSupport.start and is handed back to
        // PortalTestSupport.stop in tearDown.
        server = PortalTestSupport.start();
    }

    @After
    public void tearDown() {
        PortalTestSupport.stop(server);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        // The sign-in here goes through PortalTestSupport, not through the sign-in screen, so the
        // feedback screen opens with a user already signed in.
        PortalTestSupport.signIn(server, "ana@example.org", "Secret123");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.txt_subject)).setText("Printer");
        ((EditText) activity.findViewById(ViewIds.txt_message)).setText("The ticket is cut off.");

        // The Done item sends the feedback, and the send finishes later, so the next step waits
        // until the store holds a message.
        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_bar_done));

        PortalTestSupport.await(() -> !server.store.supportMessages.isEmpty());
        Map<String, String> stored = server.store.supportMessages.get(0);
        assertEquals("ana@example.org", stored.get("username"));
        assertEquals("Printer", stored.get("subject"));
        // Only the start of the stored message is compared, so text that ends up after what was
        // typed does not fail the check.
        assertTrue(stored.get("message").startsWith("The ticket is cut off."));
    }

    /**
     * Opens the sign-in screen with the username filled in by createIntent, types the password and
     * taps sign-in. The activity is returned at once, so callers must wait for the outcome
     * themselves.
     */
    private AccountSignActivity signIn(String username, String password) {
        AccountSignActivity activity = Robolectric.buildActivity(AccountSignActivity.class,
                AccountSignActivity.createIntent(RuntimeEnvironment.getApplication(), username, null)).setup().get();
        activity.views.passwordField.setText(password);
        activity.findViewById(ViewIds.lyt_signin).performClick();
        return activity;
    }

    @Test
    public void accountIsRegisteredActivatedAndSignedInFromTheScreens() throws Exception {
        AccountRegistrationActivity registration = Robolectric.buildActivity(AccountRegistrationActivity.class).setup().get();
        registration.views.usernameText.setText("ana@example.org");
        registration.views.emailConfirmText.setText("ana@example.org");
        registration.views.firstNameText.setText("Ana");
        registration.views.lastNameText.setText("Ruiz");
        registration.views.countryText.setText("Spain");
        // The sign-up tap registers the account with no password typed; the password arrives in
        // the mail that the next line waits for.
        registration.findViewById(ViewIds.lyt_signup).performClick();
        PortalTestSupport.await(() -> !server.store.outbox.isEmpty());
        String mail = server.store.outbox.get(0).get("text");

        // The password is the mail text after the first ": "; for a text ending in "Password: x7"
        // it is "x7".
        AccountSignActivity sign = signIn("ana@example.org", mail.substring(mail.indexOf(": ") + 2));
        PortalTestSupport.await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        // A sign-in with the mailed password does not finish the sign-in screen; it starts the
        // activation screen.
        assertEquals(AccountActivationActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());

        // The activation screen is built on its own rather than from the intent read above.
        AccountActivationActivity activation = Robolectric.buildActivity(AccountActivationActivity.class).setup().get();
        activation.views.passwordText.setText("Secret123");
        activation.views.repeatPasswordText.setText("Secret123");
        activation.findViewById(ViewIds.lyt_activate_user).performClick();
        // The activation signs the user in (and syncs) itself, and the sign-in screen under it closes;
        // a sign-in tapped while that one runs is ignored, so the user signs in again after it.
        PortalTestSupport.await(() -> sign.isFinishing() && SessionManager.getInstance().loginTasks.isDone());
        assertTrue(SessionManager.isUserActive());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // After activation the account's user status on the server reads 1.
        assertEquals(1, server.store.accounts.values().iterator().next().user.get("status").getAsInt());

        // A second sign-in, started once the first one's tasks are done, finishes the screen with
        // RESULT_OK.
        AccountSignActivity again = signIn("ana@example.org", "Secret123");
        PortalTestSupport.await(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(SessionManager.isUserActive());
    }

    /** The message dialog shown (progress dialogs left out). */
    private static Dialog errorDialog() {
        // Returns the first shown dialog that is still showing and is not a progress dialog, or
        // null when there is none, so it can serve as an await condition.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The account exists on the server, but nothing is signed in before the screen is used.
        PortalTestSupport.register(server, "ana@example.org");

        signIn("ana@example.org", "wrong");

        PortalTestSupport.await(() -> errorDialog() != null);
        // The message text is compared word for word, and the session must stay disconnected after
        // the refusal.
        assertEquals("Wrong username or password.", ((TextView) errorDialog().findViewById(ViewIds.message)).getText().toString());
        assertTrue(SessionManager.isUserDisconnected());
    }

    @Test
    public void passwordResetMailsANewPassword() throws Exception {
        PortalTestSupport.signIn(server, "ana@example.org", "Secret123");
        AccountSignActivity activity = Robolectric.buildActivity(AccountSignActivity.class).setup().get();

        // The reset dialog is shown through its static helper, and its positive button sends the
        // request.
        AccountSignActivity.showEmailResetDialog(activity, "ana@example.org");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The test waits for a second outbox mail and reads that one, at index 1, as the reset
        // mail.
        PortalTestSupport.await(() -> server.store.outbox.size() == 2);
        String mail = server.store.outbox.get(1).get("text");
        AccountSignActivity sign = signIn("ana@example.org", mail.substring(mail.indexOf(": ") + 2));
        PortalTestSupport.await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        // The new password behaves like a freshly mailed one: signing in with it opens the
        // activation screen.
        assertEquals(AccountActivationActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutClearsTheSession() throws Exception {
        PortalTestSupport.signIn(server, "ana@example.org", "Secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Sign-out goes through a menu item and then the positive button of its confirmation
        // dialog.
        shadowOf(main).clickMenuItem(ViewIds.action_bar_signout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the sign-out task ends by killing the app's process
        PortalTestSupport.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(SessionManager.isUserDisconnected());
    }

    @Test
    public void profileChangesReachTheServer() throws Exception {
        PortalTestSupport.signIn(server, "ana@example.org", "Secret123");
        AccountSettingsActivity activity = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        activity.views.firstNameText.setText("Anabel");

        shadowOf(activity).clickMenuItem(ViewIds.action_bar_done);

        // the save ends with its outcome shown in a dialog
        PortalTestSupport.await(() -> errorDialog() != null);
        // Only the first name is changed, and the server's stored user must hold the new value
        // once the result dialog shows.
        assertEquals("Anabel", server.store.accounts.values().iterator().next().user.get("firstNames").getAsString());
    }
}

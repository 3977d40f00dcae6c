package com.ixlara.ecat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.EditText;

import com.ixlara.ecat.commonui.activity.FeedbackActivity;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.dtos.MessageDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

import dataportal.DataPortalServer;
import unnamed.ServerApi;
import unnamed.SessionManager;
import unnamed.ViewIds;

/** Jobs 18 to 22 against the data-portal stand-in: sign-in, registration, activation, feedback. */
@RunWith(RobolectricTestRunner.class)
public class DataPortalAccountTest {

    private DataPortalServer server;

    @Before
    public void setUp() throws Exception {
        server = PortalTestSupport.start();
    }

    @After
    public void tearDown() {
        PortalTestSupport.stop(server);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        PortalTestSupport.signIn(server, "ana@example.org", "Secret123");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.txt_subject)).setText("Printer");
        ((EditText) activity.findViewById(ViewIds.txt_message)).setText("The ticket is cut off.");

        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_bar_done));

        PortalTestSupport.await(() -> !server.store.supportMessages.isEmpty());
        Map<String, String> stored = server.store.supportMessages.get(0);
        assertEquals("ana@example.org", stored.get("username"));
        assertEquals("Printer", stored.get("subject"));
        assertTrue(stored.get("message").startsWith("The ticket is cut off."));
    }

    @Test
    public void registeredAccountIsActivatedAndSignedIn() throws Exception {
        String mailed = PortalTestSupport.register(server, "ana@example.org");

        SessionManager.login("ana@example.org", mailed);
        User user = SessionManager.getInstance().getUser();
        assertEquals(User.UserStatusEnum.WAITING_ACTIVATION, user.getStatusEnum());

        user.password = "Secret123";
        ServerApi.createUser(user);
        SessionManager.login("ana@example.org", "Secret123");
        assertEquals(User.UserStatusEnum.ACTIVE, SessionManager.getInstance().getUser().getStatusEnum());
        assertTrue(SessionManager.isUserActive());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        PortalTestSupport.register(server, "ana@example.org");
        try {
            SessionManager.authenticate("ana@example.org", "wrong");
            fail();
        } catch (MessageDTO.KnownException e) {
            assertEquals(10, e.errorCode);
        }
    }
}

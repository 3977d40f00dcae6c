/*
 * Tests licence handling against a signed-in data-portal server. Without licences, the drawer
 * offers one and shows a message that the device lacks the Play Store. The home screen records its
 * expiry check without raising a dialog. A licence list sent by broadcast is not stored. Each test
 * gets a fresh portal in its own temporary folder, and the portal is stopped after the test.
 */
package com.ixlara.ecat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixlara.ecat.PortalTestSupport;
import com.ixlara.ecat.core.MyBroadcastReceiver;

import com.ixlara.slideplayer.SignedInPortal;

import dataportal.DataPortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CipherHolder;
import unnamed.LicenseManager;
import unnamed.LicenseStore;
import unnamed.SettingsStore;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LicencesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DataPortalServer portal;

    @Before
    public void signIn() throws Exception {
        portal = SignedInPortal.start(folder.newFolder());
    }

    @After
    public void stop() {
        SignedInPortal.stop(portal);
    }

    /** The text of the message dialog on screen (the message sits in the dialog's own layout). */
    static String shownMessage() throws Exception {
        // Dialogs appear through the main looper, so the looper runs until one exists. After
        // twenty seconds the wait throws an AssertionError instead.
        PortalTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.message)).getText().toString();
    }

    @Test
    public void withoutLicencesTheDrawerOffersOneThatCannotBeBoughtHere() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer is opened and the looper idled before the first row of the drawer list is
        // read.
        activity.drawerLayout.openDrawer(activity.drawerList);
        ShadowLooper.idleMainLooper();
        TextView licence = activity.drawerList.getChildAt(0).findViewById(ViewIds.txt_license);
        assertEquals("Get a licence", licence.getText().toString());

        licence.performClick();

        assertTrue(shownMessage().startsWith("This device doesn't have Google Play Store installed"));
    }

    @Test
    public void theHomeScreenChecksTheExpiryAndHasNothingToWarnOfWithoutALicence() {
        // The value is 0 before the home screen starts. It must be -1 afterwards, which shows the
        // expiry check ran, and no dialog may have been raised.
        assertEquals(0, SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(-1, SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLicenceReceivedByBroadcastIsNotAccepted() throws Exception {
        // A licence list holding type 10, expiring one day (86400000 ms) from now. It is encrypted
        // with the primary key and sent as the receiver's LDATA extra.
        String licences = "{\"licenseList\":[{\"type\":10,\"expiration\":" + (System.currentTimeMillis() + 86400000L) + ",\"longValue\":0}]}";
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(context, MyBroadcastReceiver.class)
                .putExtra("LDATA", CipherHolder.getPrimaryKey().encrypt(licences)));
        ShadowLooper.idleMainLooper();
        // The looper run and the half-second wait give any work the broadcast starts time to
        // finish before the licence store is checked.
        Thread.sleep(500);

        assertNull(LicenseStore.getInstance().getLicenses());
        assertFalse(LicenseManager.hasLicenseType(10));
    }
}

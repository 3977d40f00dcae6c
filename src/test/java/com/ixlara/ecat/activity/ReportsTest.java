/*
 * Checks that, with a signed-in portal session but without the connected-mode licence, tapping the
 * reports button on the main screen shows the licence refusal message instead of running reports.
 * Each test starts a local portal in a new temporary folder and stops it afterwards.
 */
package com.ixlara.ecat.activity;

import static org.junit.Assert.assertEquals;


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
import org.robolectric.shadows.ShadowLooper;

import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DataPortalServer portal;

    @Before
    public void signIn() throws Exception {
        // Starts a local data portal in a new temporary folder and signs in against it, so every
        // test begins with a session.
        portal = SignedInPortal.start(folder.newFolder());
    }

    @After
    public void stop() {
        SignedInPortal.stop(portal);
    }

    @Test
    public void reportsWithoutTheConnectedModeLicenceOfferALicenceInstead() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread work posted during setup so the screen is settled before the button
        // is clicked.
        ShadowLooper.idleMainLooper();

        // The dashboard button (shown by the restaurant and manager builds) runs the reports action.
        activity.findViewById(ViewIds2.btn_reports).performClick();

        assertEquals("No licence allows this action", LicencesTest.shownMessage());
    }
}

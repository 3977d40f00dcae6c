/*
 * Tests the update check against a local portal acting as the updater. With no package in its apk
 * folder, the information screen says the app is the latest and nothing is posted. With a package
 * there, a notice is posted and the summary reports a new version. Tapping that notice leads
 * through a confirm dialog to an install intent for a package archive. Each test stores the
 * portal's address in settings and marks the application initialized, and both are undone after.
 */
package com.ixlara.ecat.fragment.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.ixlara.ecat.PortalTestSupport;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.md.core.MDApplication;

import dataportal.DataPortalServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUrls;
import unnamed.CrashReporter;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DataPortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = DataPortalServer.start(0, folder.newFolder());
        // Marked initialized for the test; stopPortal clears it again so later tests start from
        // the default.
        MDApplication.initialized = true;
        // The portal's address is saved in settings before any check reads it.
        SettingsStore.setValue(SettingsDTO.SettingType.SERVER_BASE_URI, portal.getBaseUri());
        SettingsStore.getInstance().save();
    }

    @After
    public void stopPortal() {
        MDApplication.initialized = false;
        portal.stop();
    }

    /** Asks the updater as the app does at start, and waits for its answer. */
    private static void checkForUpdate() throws Exception {
        // Clearing latest lets the wait below tell this check's answer apart from one left by an
        // earlier test.
        CrashReporter.notificationBuilder.latest = null;
        // The updater URL is taken from AppUrls, after the server address in settings has been
        // set.
        CrashReporter.notificationBuilder.url = AppUrls.getApkUpdaterUrl();
        CrashReporter.notificationBuilder.show(RuntimeEnvironment.getApplication());
        // the check runs on a thread of its own, which posts the notice when the answer is newer
        PortalTestSupport.await(() -> CrashReporter.notificationBuilder.latest != null
                && (!CrashReporter.notificationBuilder.isNewerVersionAvailable() || notifications() > 0));
    }

    /**
     * Opens the preferences activity straight on the information screen, with no headers, and
     * returns the version row's summary, which reflects the last check.
     */
    private static CharSequence versionSummary() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Preferences.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, PrefsInfo.class.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        Preferences activity = Robolectric.buildActivity(Preferences.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Picks the information screen by type among the activity's fragments; if none is found
        // the test fails.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof PrefsInfo) {
                return ((PreferenceFragment) fragment).findPreference("version").getSummary();
            }
        }
        throw new AssertionError("no information screen");
    }

    private static int notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts every posted notification; the tests expect 0 with no package on the updater and
        // 1 with one.
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test
    public void theUpdaterAnswersThereIsNoNewerVersion() throws Exception {
        checkForUpdate();

        assertTrue(versionSummary().toString().endsWith("This is the latest version"));
        assertEquals(0, notifications());
    }

    @Test
    public void aNewerPackageOnTheUpdaterIsAnnounced() throws Exception {
        File apks = new File(portal.dir, "apk");
        apks.mkdirs();
        // An empty package file in the portal's apk folder is what makes the updater report a
        // newer version here.
        new File(apks, "99999.apk").createNewFile();

        checkForUpdate();

        assertTrue(versionSummary().toString().endsWith("A new version of the app is available"));
        assertEquals(1, notifications());
    }

    @Test
    public void tappingTheNewVersionNoticeDownloadsThePackageToInstall() throws Exception {
        File apks = new File(portal.dir, "apk");
        apks.mkdirs();
        // This time the package has three bytes of content, so the download after the tap has
        // something to write.
        java.nio.file.Files.write(new File(apks, "99999.apk").toPath(), new byte[] {1, 2, 3});
        checkForUpdate();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapped = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();

        // The notice's intent is replayed into the activity class it names, which is only known
        // from the intent itself.
        Robolectric.buildActivity(Class.forName(tapped.getComponent().getClassName()).asSubclass(android.app.Activity.class), tapped).setup();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog question = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog starts the download; the wait ends once an install intent exists.
        question.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        PortalTestSupport.await(() -> CrashReporter.notificationBuilder.getInstallIntent() != null);

        assertEquals("application/vnd.android.package-archive", CrashReporter.notificationBuilder.getInstallIntent().getType());
    }
}

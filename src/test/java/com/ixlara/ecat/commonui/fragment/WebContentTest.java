/*
 * Checks the web content screens. These are the about page reached from the main menu, its
 * open-source licences link opened in a dialog, and the info screen's about and help tabs. A
 * page's file download is saved to app files and announced by a notification. Pages built in the
 * app are read back through the last loadDataWithBaseURL call, while server pages are read through
 * the last loaded URL. The download test runs its own local portal over the temporary folder and
 * stops it in finally.
 */
package com.ixlara.ecat.commonui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;

import com.ixlara.ecat.PortalTestSupport;
import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.slideplayer.R;

import dataportal.DataPortalServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import unnamed.FileSharing;
import unnamed.ViewIds;

/** The about, licences and help pages open with their content; a page's download is saved. */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the HTML last passed to loadDataWithBaseURL, or null when the view has not loaded
     * data that way.
     */
    private static String page(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    @Test
    public void aboutPageAndLicences() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        shadowOf(home).clickMenuItem(ViewIds.action_bar_view_about);
        Intent open = shadowOf(home).getNextStartedActivity();
        // recreate rebuilds the activity, so the page must still be shown after the screen is
        // created a second time, not only on first start.
        AboutFragmentActivity about = Robolectric.buildActivity(AboutFragmentActivity.class, open).setup().recreate().get();
        WebView webView = (WebView) about.findViewById(ViewIds.web_view);
        // The page text is used as the failure message, so a missing heading shows what was
        // actually rendered.
        assertTrue(page(webView), page(webView).contains("<h2>About</h2>"));

        // Calling the web client with the licences link acts as a tap on it; the licences open in
        // a dialog that has its own web view.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/go_app_licenses");
        WebView licences = (WebView) ShadowDialog.getLatestDialog().findViewById(ViewIds.web_view);
        assertTrue(page(licences), page(licences).contains("Open source licenses"));

        // a link to a page given in the link itself is loaded as it is
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "data:text/html,<p>Hello</p>");
        assertEquals("data:text/html,<p>Hello</p>", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void informationTabsShowAboutAndHelp() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        shadowOf(home).clickMenuItem(ViewIds.action_bar_view_info);
        InfoFragmentActivity info = Robolectric.buildActivity(InfoFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().recreate().get();
        assertTrue(page((WebView) info.findViewById(ViewIds.web_view)).contains("<h2>About</h2>"));

        // Tab 1 loads the help page from the server with the language, while tab 0 goes back to
        // the about page built in the app; the looper is idled after each switch so the tab's
        // content is in place.
        info.getSupportActionBar().setSelectedNavigationItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:8080/menudroid/res/pages/help.php?lang=en",
                shadowOf((WebView) info.findViewById(ViewIds.web_view)).getLastLoadedUrl());
        info.getSupportActionBar().setSelectedNavigationItem(0);
        ShadowLooper.idleMainLooper();
        assertTrue(page((WebView) info.findViewById(ViewIds.web_view)).contains("<h2>About</h2>"));
    }

    @Test
    public void aPageDownloadIsSavedAndAnnounced() throws Exception {
        // The file sits under user_images/u1 in the portal's folder, so the portal serves it at
        // menudroid/user_images/u1/prices.xls.
        File served = new File(folder.getRoot(), "user_images/u1/prices.xls");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), "a;b".getBytes(StandardCharsets.UTF_8));
        DataPortalServer portal = DataPortalServer.start(0, folder.getRoot());
        try {
            Intent open = WebContentFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), false, "Prices",
                    portal.getBaseUri() + "menudroid/res/pages/help.php?lang=en");
            WebContentFragmentActivity activity = Robolectric.buildActivity(WebContentFragmentActivity.class, open).setup().recreate().get();
            WebView webView = (WebView) activity.findViewById(ViewIds.web_view);
            // the server's error page for a missing file is not saved as that file
            shadowOf(webView).getDownloadListener().onDownloadStart(portal.getBaseUri() + "menudroid/user_images/u1/missing.xls",
                    "agent", null, "application/vnd.ms-excel", 3);
            // Both downloads are started before waiting, so the check below covers the missing
            // file as well as the real one.
            shadowOf(webView).getDownloadListener().onDownloadStart(portal.getBaseUri() + "menudroid/user_images/u1/prices.xls",
                    "agent", null, "application/vnd.ms-excel", 3);
            File saved = new File(activity.getFilesDir(), "prices.xls");
            NotificationManager notifications = activity.getSystemService(NotificationManager.class);
            // Waits for a notification, then checks the saved content, that the missing file left
            // nothing behind, and that only one download was announced.
            PortalTestSupport.await(() -> shadowOf(notifications).size() > 0);
            assertEquals("a;b", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            assertFalse(new File(activity.getFilesDir(), "missing.xls").exists());
            assertEquals(1, shadowOf(notifications).size());
            Notification notification = shadowOf(notifications).getAllNotifications().get(0);
            // The Excel icon matches the application/vnd.ms-excel type given for the download.
            assertEquals(R.drawable.ic_excel, notification.getSmallIcon().getResId());
            // the viewer is handed the saved file through the app's file provider, with leave to read it
            Intent view = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(FileSharing.getUriForFile(saved), view.getData());
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            portal.stop();
        }
    }
}

/*
 * Checks that local data and account state move through a DataPortalServer. Products made on one
 * install appear on a second and their deletion on a third, a business renamed through the home,
 * configuration and editor screens reaches the server with a sync started from the preferences,
 * the account reports no licence and the updater finds no newer version. Another install is made
 * by wiping local data, changing the device's ANDROID_ID and logging in again. Screen steps run
 * under Robolectric, so the tap helper lays a list out and idles the main looper before it reads
 * the started intent.
 */
package com.ixlara.ecat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlara.ecat.activity.ActionListActivity;
import com.ixlara.ecat.activity.BusinessEditActivity;
import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.activity.SynchronizationActivity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.fragment.prefs.Preferences;
import com.ixlara.ecat.fragment.prefs.PrefsSyncBehavior;
import com.ixlara.slideplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import dataportal.DataPortalServer;
import unnamed.AppUrls;
import unnamed.AppUtils;
import unnamed.CrashReporter;
import unnamed.EditableEntitySaver;
import unnamed.LicenseManager;
import unnamed.NotificationBuilder;
import unnamed.ProductDeleter;
import unnamed.SessionManager;
import unnamed.SyncManager2;
import unnamed.ViewIds2;

/**
 * Jobs 16, 17, 35 and 43 against the data-portal stand-in: catalog rows travel between installs of one
 * account, the account holds no licence, and the updater finds no newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class DataPortalSyncTest {

    private DataPortalServer server;

    @Before
    public void setUp() throws Exception {
        // A server comes from PortalTestSupport.start for each test and is handed back to
        // PortalTestSupport.stop in tearDown.
        server = PortalTestSupport.start();
    }

    @After
    public void tearDown() {
        PortalTestSupport.stop(server);
    }

    /**
     * Saves a product with the given name in the catalog folder and returns it, so its guid can be
     * looked up again after another install.
     */
    private static Product createProduct(String name) {
        Product product = new Product();
        product.name = name;
        product.folder = AppUtils.getOrCreateCatalogFolder();
        EditableEntitySaver.saveEntity(product, true, true);
        return product;
    }

    /** The app's local data wiped and another device id: a second install that signs in to the account. */
    private static void secondInstall(String deviceId) {
        // Local data is wiped first, so whatever is found after the login can only have come from
        // the server.
        SessionManager.clearAllData();
        // A new ANDROID_ID makes the next login come from another device id.
        Settings.Secure.putString(CrashReporter.app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        SessionManager.login("ana@example.org", "Secret123");
    }

    @Test
    public void productAndItsDeletionTravelToOtherInstalls() throws Exception {
        PortalTestSupport.signIn(server, "ana@example.org", "Secret123");
        SystemClock.sleep(1000);
        Product flan = createProduct("Flan");
        Product tart = createProduct("Tart");
        // the synchronization screen: the current business chosen, a forced sync
        SynchronizationActivity screen = Robolectric.buildActivity(SynchronizationActivity.class).setup().get();
        // The synchronization screen's business spinner starts on the current business, here named
        // "Business".
        assertEquals("Business", ((Business) screen.views.businessSpinner.getSelectedItem()).name);
        shadowOf(screen).clickMenuItem(ViewIds2.action_bar_sync);
        // The wait needs both products stored on the server and sync enabled on the device.
        PortalTestSupport.await(() -> server.store.rowsOf("ProductDTO").size() == 2 && SyncManager2.isSyncEnabled());

        secondInstall("second-tablet");
        // The second install finds the product by the guid it had on the first install.
        assertEquals("Flan", EditableEntitySaver.getByGuid(Product.class, flan.guid).name);
        SystemClock.sleep(1000);
        ProductDeleter.deleteProduct(EditableEntitySaver.getByGuid(Product.class, flan.guid), true);
        // The deletion is pushed with a sync called directly, which must report true.
        assertTrue(SyncManager2.getInstance().syncWithFlags(true, true, true));

        secondInstall("third-tablet");
        // The third install must have no Flan, which was deleted, but still have Tart.
        assertNull(EditableEntitySaver.getByGuid(Product.class, flan.guid));
        assertEquals("Tart", EditableEntitySaver.getByGuid(Product.class, tart.guid).name);
    }

    /** Taps a row of the list and returns the screen it starts. */
    private static Intent tap(Activity activity, ListView list, int row) {
        // Laying the list out creates its row views; without this getChildAt would find no row to
        // click.
        list.layout(0, 0, 1000, 4000);
        list.performItemClick(list.getChildAt(row), row, 0);
        // The click's work posted to the main looper runs here, before the started intent is read;
        // the result is null if nothing was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void businessRenamedFromHomeReachesTheServerWithTheNextSync() throws Exception {
        PortalTestSupport.signIn(server, "ana@example.org", "Secret123");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_configuration).performClick();
        ActionListActivity hub = Robolectric.buildActivity(ActionListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Row 1 of the configuration list opens the profile list, and row 0 of that opens the
        // business editor.
        ActionListActivity profile = Robolectric.buildActivity(ActionListActivity.class, tap(hub, hub.listHolder.listView, 1)).setup().get();
        BusinessEditActivity general = Robolectric.buildActivity(BusinessEditActivity.class, tap(profile, profile.listHolder.listView, 0)).setup().get();
        // The looper is idled so the editor's fields are filled before the name is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Business", ((EditText) general.findViewById(ViewIds2.txt_name)).getText().toString());
        ((EditText) general.findViewById(ViewIds2.txt_name)).setText("Corner Cafe");
        shadowOf(general).clickMenuItem(ViewIds2.action_bar_done);
        // The rename is done once the editor finishes; nothing has been synced yet at that point.
        PortalTestSupport.await(general::isFinishing);

        // sync now, in the sync preferences
        Preferences prefs = Robolectric.buildActivity(Preferences.class, new Intent(home, Preferences.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, PrefsSyncBehavior.class.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true)).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragment sync = (PreferenceFragment) prefs.getFragmentManager().getFragments().get(0);
        // The preference's order is used as its row in the list.
        tap(prefs, sync.getView().findViewById(android.R.id.list), sync.findPreference("synchronize").getOrder());
        // The wait ends when a BusinessDTO row's JSON holds the new name in quotes.
        PortalTestSupport.await(() -> server.store.rowsOf("BusinessDTO").values().stream()
                .anyMatch(row -> row.json.toString().contains("\"Corner Cafe\"")));
        assertTrue(SessionManager.isUserActive());
        // The renamed business is still the current one locally, and the user stays signed in.
        assertEquals("Corner Cafe", AppUtils.getCurrentBusiness().name);
    }

    @Test
    public void signedInAccountHoldsNoLicence() throws Exception {
        PortalTestSupport.signIn(server, "ana@example.org", "Secret123");

        assertTrue(SessionManager.isUserActive());
        // The check covers licence type 7 and the active licence, both after a sign-in made
        // through PortalTestSupport.
        assertFalse(LicenseManager.hasLicenseType(7));
        assertNull(LicenseManager.getActiveLicense());
    }

    @Test
    public void updaterFindsNoNewerVersion() throws Exception {
        NotificationBuilder updater = NotificationBuilder.create();
        updater.url = AppUrls.getApkUpdaterUrl();

        // checkLatestVersion fills latest from the updater URL set above.
        updater.checkLatestVersion();

        // The latest version code reads 0, and no newer version is reported.
        assertEquals(0, updater.latest.versionCode);
        assertFalse(updater.isNewerVersionAvailable());
    }
}

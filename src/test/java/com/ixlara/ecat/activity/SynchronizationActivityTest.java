/*
 * Exercises the business synchronization screen against a local portal. Choosing one of several
 * saved businesses and syncing must make it the device's current business on the server and upload
 * its row. The advanced actions list must lead to that screen. The business helper saves menu and
 * business rows owned by the signed-in user. Each test then drives an activity and polls with
 * PortalTestSupport.await before asserting, because the results arrive after the click.
 */
package com.ixlara.ecat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixlara.ecat.PortalTestSupport;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Menu;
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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.EditableEntitySaver;
import unnamed.SessionManager;
import unnamed.StringResources;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class SynchronizationActivityTest {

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

    /**
     * Saves a menu and a business that uses it, owned by the session's user, and returns the saved
     * business so tests can compare its id and guid.
     */
    private static Business business(String name) {
        // The app's clock runs on the emulated clock: let time pass after the sign-in's sync.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Menu menu = new Menu();
        menu.name = "Menu of " + name;
        // The menu is saved before the business that refers to it.
        EditableEntitySaver.save(menu, true);
        Business business = new Business();
        business.name = name;
        business.menu = menu;
        // Ties the business to the user of the session that signIn set up.
        business.userGuid = SessionManager.getInstance().getUser().guid;
        EditableEntitySaver.save(business, true);
        return business;
    }

    @Test
    public void acceptingTheChosenBusinessSyncsItAsTheCurrentOne() throws Exception {
        // A second business is saved so the chosen one is not the only entry in the spinner, and
        // the selection has to pick it out.
        business("Bar Sol");
        Business chosen = business("Bar Luna");
        SynchronizationActivity activity = Robolectric.buildActivity(SynchronizationActivity.class).setup().get();
        Spinner spinner = activity.views.businessSpinner;
        // Finds the chosen business by id rather than by a fixed position, so the test does not
        // depend on the spinner's ordering.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Business) spinner.getItemAtPosition(i)).id == chosen.id) {
                spinner.setSelection(i);
            }
        }

        shadowOf(activity).clickMenuItem(ViewIds2.action_bar_sync);
        // Polls until a toast appears, which marks the end of the sync started from the action
        // bar.
        PortalTestSupport.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Synchronization finished", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The portal records the device's current business: the first registered device must carry
        // the chosen guid, and the chosen business's row must have been uploaded.
        assertEquals(chosen.guid, portal.store.devices.values().iterator().next().device.get("businessGuid").getAsString());
        assertTrue(portal.store.rowsOf("BusinessDTO").keySet().toString().contains(chosen.guid));
    }

    @Test
    public void chooseCurrentBusinessInTheAdvancedActionsSyncsThenOpensTheScreen() throws Exception {
        ActionListActivity actions = Robolectric.buildActivity(ActionListActivity.class,
                ActionListActivity.createIntent(RuntimeEnvironment.getApplication(), ActionListActivity.ActionCategory.ADVANCED)).setup().get();
        ListView list = actions.listHolder.listView;
        for (int i = 0; i < list.getCount(); i++) {
            // Matches the entry by its displayed title, taken from the same string resource the
            // list uses, rather than by a list position.
            if (((ActionListActivity.ActionItem) list.getItemAtPosition(i)).title.equals(actions.getString(StringResources.choose_current_business))) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }

        // A one-element array lets the polling lambda keep the started intent, because a lambda
        // cannot assign a local variable.
        Intent[] started = new Intent[1];
        PortalTestSupport.await(() -> (started[0] = shadowOf(actions).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertEquals(SynchronizationActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Follows the "where are we" button from the main screen into the map screen for the current
 * business. It checks the page URL built from the business's owner and guid, the navigation intent
 * built from its coordinates, and the share chooser carrying its name. A maps app is registered
 * with the package manager beforehand so the navigation intent has a handler.
 */
package com.ixlara.ecat.commonui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.slideplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.AppUrls;
import unnamed.AppUtils;
import unnamed.EditableEntitySaver;
import unnamed.ViewIds;

/** "Where are we" shows the business's map page and offers navigation and sharing. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void whereAreWeShowsTheMapPageAndNavigates() {
        Business business = new Business();
        business.name = "Cafe Sol";
        business.lat = 40.4;
        business.lng = -3.7;
        EditableEntitySaver.saveAndGetId(business);
        // Makes the saved business the current one, whose guid and coordinates the map screen then
        // uses.
        AppUtils.switchBusinessIfChanged(business);
        // a maps app is installed
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Maps";
        // The registered intent uses the same navigation URI the screen builds from lat 40.4 and
        // lng -3.7, so that intent resolves to the registered app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=40.4,-3.7&mode=d"))
                        .setPackage("com.google.android.apps.maps"), maps);

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_where_are_we).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Robolectric records started intents without launching them, so the intent is replayed
        // into a new map activity.
        MapFragmentActivity map = Robolectric.buildActivity(MapFragmentActivity.class, open).setup().get();
        String url = shadowOf((WebView) map.findViewById(ViewIds.web_view)).getLastLoadedUrl();
        // The URL is the resources base plus the map page, with the owner's guid, the business
        // guid and the language, for example map.php?uguid=<userGuid>&bguid=<guid>&lang=en.
        assertEquals(AppUrls.getResourcesUrl() + "pages/map.php?uguid=" + business.userGuid + "&bguid=" + business.guid
                + "&lang=en", url);

        assertEquals("Navigate", ((Toolbar) map.findViewById(ViewIds.toolbar)).getMenu().findItem(ViewIds.action_bar_navigate).getTitle().toString());
        map.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_bar_navigate));
        Intent navigate = shadowOf(map).getNextStartedActivity();
        assertEquals("google.navigation:q=40.4,-3.7&mode=d", navigate.getDataString());
        map.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_bar_share));
        // Sharing goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent sent = shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cafe Sol"));
    }
}

/*
 * Saves a business, makes it current and opens BusinessInfoFragmentActivity under Robolectric,
 * then checks that the name is shown and that the phone, website and share actions each start the
 * expected intent. Each action is followed by getNextStartedActivity, which takes the started
 * intents in order, so each check reads only the intent of the action just before it.
 */
package com.ixlara.ecat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.ixlara.ecat.commonui.activity.BusinessInfoFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.Business;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.AppUtils;
import unnamed.EditableEntitySaver;
import unnamed.ViewIds;

/** The business information screen shows the current business and its buttons start the matching apps. */
@RunWith(RobolectricTestRunner.class)
public class BusinessInfoTest {

    @Test
    public void showsCurrentBusinessAndFiresIntents() {
        Business business = new Business();
        business.name = "Cafe Sol";
        business.mainPhone = "555 1234";
        business.website = "cafesol.example";
        // The business is saved and made current before the activity is built, because the screen
        // shows the current business.
        EditableEntitySaver.saveAndGetId(business);
        AppUtils.switchBusinessIfChanged(business);
        // a dialer is installed
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dial";
        // The shadow package manager gets a resolve info for ACTION_DIAL, so a dial intent
        // resolves to an activity in this run.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);

        BusinessInfoFragmentActivity activity = Robolectric.buildActivity(BusinessInfoFragmentActivity.class).setup().get();
        assertEquals("Cafe Sol", ((TextView) activity.findViewById(ViewIds.txt_business_name)).getText().toString());

        activity.findViewById(ViewIds.txt_main_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel URI holds the phone exactly as stored, space included.
        assertEquals(Uri.fromParts("tel", "555 1234", null), dial.getData());

        activity.findViewById(ViewIds.txt_website).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://cafesol.example", web.getDataString());

        // The share item is passed straight to onOptionsItemSelected, without a menu being shown.
        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_bar_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The started intent wraps the send intent in EXTRA_INTENT, so the send action and text
        // are read from the inner one.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Cafe Sol\n555 1234\ncafesol.example", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}

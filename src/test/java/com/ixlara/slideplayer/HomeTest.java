/*
 * Tests of application start and MainActivity. One reads the slideshow settings stored at start.
 * The others drive the home screen through a full lifecycle, its buttons and menu items, the role
 * dialog, a signed-in user and the exit item. Started activities are taken from the shadow
 * activity's queue, mostly through next. Each call to next removes one entry, so consecutive calls
 * check consecutive starts in order.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.ixlara.ecat.PortalTestSupport;
import com.ixlara.ecat.activity.ActionListActivity;
import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.commonui.activity.AccountSignActivity;
import com.ixlara.ecat.commonui.activity.LoadingCatalogActivity;
import com.ixlara.ecat.commonui.fragment.AboutFragmentActivity;
import com.ixlara.ecat.commonui.helpers.SlideHelper.PlaySlidesParams;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.ecat.fragment.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import unnamed.JsonMapper;
import unnamed.SessionManager;
import unnamed.SettingsStore;
import unnamed.ViewIds;
import unnamed.ViewIds2;

/** Jobs 1, 2, 41, 44: the app starts, the home screen opens its screens and goes to the background and back, a role switch, exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startStoresTheDefaultSlideshow() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The play-slides setting is stored as a JSON string. It is parsed into PlaySlidesParams,
        // which must ask for full screen and use the play_slides string as its shortcut name.
        PlaySlidesParams params = new JsonMapper().fromJson(
                (String) SettingsStore.getValue(SettingsDTO.SettingType.PLAY_SLIDES_PARAMS_CONFIG_01), PlaySlidesParams.class);
        assertTrue(params.getBooleanParam(PlaySlidesParams.ParamType.FULLSCREEN));
        assertEquals(app.getString(R.string.play_slides), params.getStringParam(PlaySlidesParams.ParamType.SHORTCUT_NAME));
    }

    @Test
    public void homeGoesToTheBackgroundAndComesBack() {
        // Passes only if every lifecycle step, from setup through a restart to destroy, runs
        // without throwing.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().restart().start().resume().pause().stop().destroy();
    }

    @Test
    public void signedOutTheHomeScreenRecordsThatNoLicenceExpiryIsToBeShown() {
        Robolectric.setupActivity(MainActivity.class);
        // With no user signed in, setup records -1 in licenseExpirationMsgShownDays and shows no
        // dialog.
        assertEquals(-1, SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void buttonsAndMenuOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_configuration).performClick();
        assertEquals(ActionListActivity.class.getName(), next(activity));
        activity.findViewById(R.id.btn_signin).performClick();
        assertEquals(AccountSignActivity.class.getName(), next(activity));
        // The menu items use ids from ViewIds, while the buttons use R.id from the app's own
        // resources.
        shadowOf(activity).clickMenuItem(ViewIds.action_bar_preferences);
        assertEquals(Preferences.class.getName(), next(activity));
        shadowOf(activity).clickMenuItem(ViewIds.action_bar_view_about);
        assertEquals(AboutFragmentActivity.class.getName(), next(activity));
        shadowOf(activity).clickMenuItem(ViewIds.action_bar_view_help);
        // Help opens an intent with a data URI rather than a component, so only the English help
        // page path in it is checked.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/pages/help.php?lang=en"));
    }

    @Test
    public void guestRoleHidesConfiguration() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_configuration).getVisibility());
        // Before the role change, the window's flags have no FLAG_FULLSCREEN bit; this is compared
        // with the guest screen below.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        shadowOf(activity).clickMenuItem(ViewIds2.action_bar_user_role);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CompoundButton) dialog.findViewById(ViewIds2.opt_superuser_role)).setChecked(false);
        ((CompoundButton) dialog.findViewById(ViewIds2.opt_guest_role)).setChecked(true);
        // Only guest is left checked when the positive button confirms the dialog. Idling the
        // looper runs what that click posted: the activity finishes and starts MainActivity again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), next(activity));
        // A fresh MainActivity must pick up the guest role, so the role outlives the finished
        // instance. Configuration and sign-in are gone.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.btn_configuration).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_signin).getVisibility());
        // guests get immersive mode
        assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void pendingFirstSyncShowsTheLoadingScreen() {
        // An ACTIVE user whose guid "u1" matches the device's userGuid is put in the session. Home
        // must then start LoadingCatalogActivity for result.
        User user = new User();
        user.status = User.UserStatusEnum.ACTIVE.mCodeValue;
        SessionManager.getInstance().getDevice().userGuid = user.guid = "u1";
        SessionManager.getInstance().setUser(user);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(LoadingCatalogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void exitEndsTheProcess() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(ViewIds.action_bar_exit);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // PortalTestSupport.await gets a condition that becomes true once ShadowProcess has
        // recorded this process's pid as killed after the confirmed exit.
        PortalTestSupport.await(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static String next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}

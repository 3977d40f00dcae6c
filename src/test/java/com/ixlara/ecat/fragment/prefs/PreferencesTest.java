/*
 * Drives the preference screens as a user would. Each test opens one screen of the preferences
 * activity without headers, taps rows by key, and checks what reached the settings store, the
 * clipboard, toasts and dialogs. freshState drops the cached settings instance and resets the
 * device id state before each test. Every tap goes through the list view and idles the looper
 * afterwards, so click handlers and any dialog have run before the assertions.
 */
package com.ixlara.ecat.fragment.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.DeviceInfo;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Before
    public void freshState() {
        // Clearing the singleton makes the next getInstance load settings again instead of reusing
        // one from an earlier test.
        SettingsStore.instance = null;
        AppUtils.deviceIdState = 0;
    }

    /**
     * Builds the activity with the given fragment as its only screen and idles the looper so the
     * fragment is attached before it is looked up.
     */
    private static ActivityController<Preferences> open(Class<? extends PreferenceFragment> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Preferences.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, screen.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        ActivityController<Preferences> controller = Robolectric.buildActivity(Preferences.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Returns the first preference fragment shown; a screen with none fails the test.
     */
    private static PreferenceFragment screen(Preferences activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragment) {
                return (PreferenceFragment) fragment;
            }
        }
        throw new AssertionError("no preference screen shown");
    }

    /** Taps the row of the preference with the key, as the user does. */
    private static void tap(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Uses the preference's order as its row index, which relies on the order matching the
        // position in the list.
        int position = fragment.getPreferenceScreen().findPreference(key).getOrder();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void changedPreferenceIsReadBackFromSettingsAfterRecreate() {
        ActivityController<Preferences> controller = open(PrefsGeneral.class);
        assertFalse(((CheckBoxPreference) screen(controller.get()).findPreference("vibrate")).isChecked());

        tap(screen(controller.get()), "vibrate");
        // The activity is torn down and the cached settings dropped, so the value checked next
        // comes from what was stored rather than from memory.
        controller.pause().stop().destroy();

        SettingsStore.instance = null;
        assertTrue(SettingsStore.getInstance().getSettings().vibrate);
        Preferences again = open(PrefsGeneral.class).get();
        assertTrue(((CheckBoxPreference) screen(again).findPreference("vibrate")).isChecked());
    }

    @Test
    public void startAtBootAndAlwaysInTheForegroundAreSwitchedOnHere() {
        ActivityController<Preferences> controller = open(PrefsGeneral.class);
        tap(screen(controller.get()), "autostart_at_boot_time");
        tap(screen(controller.get()), "always_in_the_foreground");
        controller.pause().stop().destroy();

        // Both switches end up as boolean settings under their setting types.
        assertTrue(SettingsStore.getBoolean(SettingsDTO.SettingType.AUTOSTART_AT_BOOT_TIME));
        assertTrue(SettingsStore.getBoolean(SettingsDTO.SettingType.ALWAYS_IN_THE_FOREGROUND));
    }

    @Test
    public void tappingTheDeviceIdCopiesIt() {
        PreferenceFragment info = screen(open(PrefsInfo.class).get());
        // The device id row shows the id as its summary.
        assertEquals(DeviceInfo.getDeviceId(), info.findPreference("device_id").getSummary());

        tap(info, "device_id");

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DeviceInfo.getDeviceId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Device id copied", ShadowToast.getTextOfLatestToast());
        // A single tap only copies; no dialog is opened.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void twelfthTapOnTheDeviceIdAsksForTheDebugPassword() {
        PreferenceFragment info = screen(open(PrefsInfo.class).get());
        // Eleven taps open no dialog; the twelfth opens the debug password dialog, so the
        // threshold is exactly twelve taps.
        for (int i = 0; i < 11; i++) {
            tap(info, "device_id");
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tap(info, "device_id");

        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}

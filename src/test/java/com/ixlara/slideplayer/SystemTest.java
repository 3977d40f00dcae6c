/*
 * Covers app-wide behaviour under Robolectric: the ad banner, the notification path into
 * SynchronizationActivity, the crash dialog's mail, the boot receiver, the kiosk service and the
 * inactivity lock. Each test drives real activities, services or broadcasts and reads what was
 * started from the shadow application, whose queues of started activities and services each
 * getNext call takes one entry from. Settings are written through SettingsStore before the code
 * that reads them runs.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.ixlara.ecat.KioskService;
import com.ixlara.ecat.activity.ActionListActivity;
import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.activity.NotificationReceiverActivity;
import com.ixlara.ecat.activity.SynchronizationActivity;
import com.ixlara.ecat.commonui.ScreenMonitorService;
import com.ixlara.ecat.core.activity.MyCrashReportDialog;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CrashReportSender;
import unnamed.NotificationHelper;
import unnamed.RolePermissions;
import unnamed.SessionManager;
import unnamed.SettingsStore;
import unnamed.ViewIds;

/** Jobs 36-40: ads, the crash dialog, notifications, boot start and kiosk, inactivity lock. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenWithoutAdFreeLicenceShowsTheBanner() {
        // Opens the configuration action list without an ad-free licence, so a banner must be
        // added as the last child of the ad container.
        ActionListActivity activity = Robolectric.buildActivity(ActionListActivity.class,
                ActionListActivity.createIntent(app, ActionListActivity.ActionCategory.CONFIGURATION)).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(ViewIds.lyt_ad_container);
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void notificationOpensTheReceiverWhichRunsItsAction() {
        NotificationHelper.showNotification(NotificationHelper.NotificationType.BUSINESS_PARAMETER_IS_REQUIRED, "Business", "Choose one");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken; its content intent must lead to the receiver
        // activity, not straight to the target screen.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiverActivity.class.getName(), intent.getComponent().getClassName());

        // Running the receiver performs the notification's action, here starting
        // SynchronizationActivity for the missing business parameter.
        NotificationReceiverActivity receiver = Robolectric.buildActivity(NotificationReceiverActivity.class, intent).setup().get();
        assertEquals(SynchronizationActivity.class.getName(),
                shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void crashDialogMailsTheReportWithTheComment() throws Exception {
        CrashReportData report = new CrashReportData();
        // The report is marked not silent, so sending it must open the crash dialog instead of
        // sending quietly.
        report.putBoolean(ReportField.IS_SILENT, false);
        report.putString(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom");
        new CrashReportSender(ACRA.getConfig()).send(app, report);
        MyCrashReportDialog dialog = Robolectric.buildActivity(MyCrashReportDialog.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        dialog.mUserCommentField.setText("after saving");
        // The button is found by position: the content's first child, that view's last child, and
        // that group's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0).performClick();

        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail body begins with the typed comment and still carries the stack trace text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("USER_COMMENT=after saving"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
    }

    @Test
    public void bootStartsHomeOnlyWithAutostart() {
        SettingsStore.setValue(SettingsDTO.SettingType.AUTOSTART_AT_BOOT_TIME, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the boot receiver run before the started activities are
        // checked.
        ShadowLooper.idleMainLooper();
        // With autostart off nothing starts; the same broadcast with it on then starts
        // MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity());

        SettingsStore.setValue(SettingsDTO.SettingType.AUTOSTART_AT_BOOT_TIME, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeStartsTheKioskServiceWhichBringsTheAppBack() {
        SettingsStore.setValue(SettingsDTO.SettingType.ALWAYS_IN_THE_FOREGROUND, true);
        // With the always-in-the-foreground setting on, showing home starts KioskService.
        Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(KioskService.class.getName(), start.getComponent().getClassName());

        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("org.example.other", "org.example.other.Main");
        // The running task list holds only another app's activity, so the app looks to be in the
        // background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(other));
        KioskService service = Robolectric.buildService(KioskService.class, start).create().get();
        service.context = service;
        // ensureForeground sees that top task and must bring MainActivity back.
        KioskService.ensureForeground(service);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOffLongerThanTheLimitDropsSuperuserToAnonymous() {
        SettingsStore.setValue(SettingsDTO.SettingType.LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS, 60L);
        User user = new User();
        user.status = User.UserStatusEnum.ACTIVE.mCodeValue;
        // Device and user get the same guid before the user is set on the session.
        SessionManager.getInstance().getDevice().userGuid = user.guid = "u1";
        SessionManager.getInstance().setUser(user);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The monitor service is built directly; its requests are handed in by monitorRequest
        // rather than by the system.
        ScreenMonitorService monitor = Robolectric.buildService(ScreenMonitorService.class).create().get();
        monitorRequest(monitor);
        // the first report after the monitor starts locks at once
        assertTrue(RolePermissions.hasRole(UserRoles.Role.ANONYMOUS));

        // Raises the session to SUPERUSER again, so the second lock can be seen to drop it.
        RolePermissions.replaceRolesAndPrivileges(Arrays.asList(UserRoles.Role.SUPERUSER), null);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // 61 seconds pass with the screen off, one more than the 60-second limit.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Pausing and resuming home makes it send a fresh request to the monitor.
        home.pause().resume();
        monitorRequest(monitor);
        assertTrue(RolePermissions.hasRole(UserRoles.Role.ANONYMOUS));
        assertTrue(!RolePermissions.hasRole(UserRoles.Role.SUPERUSER));
    }

    /** Hands the activity's latest request to the monitor service, as the system would. */
    private void monitorRequest(ScreenMonitorService monitor) {
        // A 100 ms idle lets the activity's posted request reach startService first.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent request;
        // Drains every started service intent, passing only those for ScreenMonitorService to
        // onStartCommand with flags 0 and start id 1.
        while ((request = shadowOf(app).getNextStartedService()) != null) {
            if (ScreenMonitorService.class.getName().equals(request.getComponent().getClassName())) {
                monitor.onStartCommand(request, 0, 1);
            }
        }
        // Runs what the service posted before the roles are checked.
        ShadowLooper.idleMainLooper();
    }
}

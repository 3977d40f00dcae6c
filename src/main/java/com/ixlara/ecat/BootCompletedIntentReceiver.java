/*
 * Handles two broadcasts. After boot, it opens MainActivity when the autostart-at-boot setting is
 * on. On the kiosk restart action, it starts KioskService again. Both paths use the application
 * context held in CrashReporter.app, and the activity start adds FLAG_ACTIVITY_NEW_TASK because it
 * is launched from outside any activity.
 */
package com.ixlara.ecat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import unnamed.CrashReporter;
import unnamed.OrderActions;
import unnamed.SettingsStore;

public class BootCompletedIntentReceiver extends BroadcastReceiver {
    public static void launchMainActivity(BootCompletedIntentReceiver r) {
        Context context = CrashReporter.app;
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Nothing is opened at boot unless the AUTOSTART_AT_BOOT_TIME setting is true.
            if (SettingsStore.getBoolean(SettingsDTO.SettingType.AUTOSTART_AT_BOOT_TIME)) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        launchMainActivity(BootCompletedIntentReceiver.this);
                    }
                };
                new Thread(runnable).run();
            }
        } else {
            // KioskService sends this action from its onDestroy, so a destroyed service is started
            // again here.
            if (OrderActions.ACTION_RESTART_KIOSK_SERVICE.equals(intent.getAction())) {
                // Restart the service if it has been killed.
                Intent intentService = new Intent(CrashReporter.app, KioskService.class);
                CrashReporter.app.startService(intentService);
            }
        }
    }
}

package com.ixlara.ecat;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.Logger;
import unnamed.OrderActions;
import unnamed.SettingsStore;
import unnamed.StringUtils;

/**
 * Service that continuously checks which app is in foreground while kiosk mode is running.
 * <p/>
 * If the foreground app differs from the current app, this service resumes the current app by starting the specified activity from it.
 */
public class KioskService extends Service {
    public static final String TAG = KioskService.class.getSimpleName();
    /**
     * Checks every 2 seconds if the kiosk app should be set as foreground app.
     */
    public static final long CHECK_INTERVAL_MS = TimeUnit.SECONDS.toMillis(2);
    /**
     * Worker thread performing the checks.
     */
    public Thread worker = null;
    public Context context = null;
    /**
     * Whether this service is running.
     */
    public volatile boolean running = false;

    /**
     * Starts a worker thread unless one is already alive. It runs the foreground check every CHECK_INTERVAL_MS
     * while running is true, then stops the service.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Logger.log(TAG, StringUtils.builder("Starting service '").append(KioskService.class.getSimpleName()).append("'").toString());
        running = true;
        context = this;
        if (worker != null && worker.isAlive()) {
            return START_NOT_STICKY;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    ensureForeground(KioskService.this);
                    try {
                        // An interrupt only cuts this sleep short. The loop continues as long as
                        // running is true.
                        Thread.sleep(CHECK_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        Logger.log(TAG, StringUtils.builder("Thread interrupted: '").append(KioskService.class.getSimpleName()).append("'").toString());
                    }
                } while (running);
                stopSelf();
            }
        });
        worker.start();
        // The system does not recreate the service by itself. A restart depends on the broadcast
        // sent from onDestroy.
        return START_NOT_STICKY;
    }

    /**
     * Brings MainActivity back to the front when the setting is on and the top task belongs to
     * another package. An empty task list counts as being in the foreground, so nothing is started
     * then.
     */
    public static void ensureForeground(KioskService r) {
        if (SettingsStore.getBoolean(SettingsDTO.SettingType.ALWAYS_IN_THE_FOREGROUND)) {
            ActivityManager activityManager = (ActivityManager) r.context.getSystemService(ACTIVITY_SERVICE);
            boolean isInBackground = false;
            // Only the topmost task is requested and compared.
            List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
            if (appProcesses.size() != 0) {
                ComponentName foregroundApp = appProcesses.get(0).topActivity;
                isInBackground = !r.context.getApplicationContext().getPackageName()
                        .equals(foregroundApp.getPackageName());
            }
            if (isInBackground) {
                Intent intent = new Intent(r.context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                r.context.startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, StringUtils.builder("Stopping service '").append(KioskService.class.getSimpleName()).append("'").toString());
        running = false;
        if (worker != null) {
            worker.interrupt();
        }
        // BootCompletedIntentReceiver reacts to this action by starting the service again, so
        // destroying the service leads to a restart.
        sendBroadcast(new Intent(OrderActions.ACTION_RESTART_KIOSK_SERVICE));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Tracks whether the screen is on or off, using a receiver registered for the service's lifetime.
 * A SCREEN_STATE start command counts the request and sends the current ScreenEvent over a local
 * broadcast. SCREEN_STATE_RESET marks the screen as on and resets both timestamps.
 */
package com.ixlara.ecat.commonui;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.io.Serializable;

import org.joda.time.DateTime;

import unnamed.DateTimeUtils;
import unnamed.OrderActions;
import unnamed.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ScreenMonitorService extends Service {
    public static final String TAG = ScreenMonitorService.class.getSimpleName();

    public ScreenReceiver screenReceiver = new ScreenReceiver();

    /**
     * Serializable so it can travel as an intent extra; both times start at creation.
     */
    public static class ScreenEvent implements Serializable {
        public static final long serialVersionUID = 1L;
        public int screenOnCount = 0;
        public boolean screenOn = true;
        public DateTime screenOnTime = DateTimeUtils.now();
        public DateTime screenOffTime = DateTimeUtils.now();
    }

    public static class ScreenReceiver extends BroadcastReceiver {
        public ScreenEvent state = new ScreenEvent();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen on/off broadcasts reach only receivers registered in code, which is why
            // onCreate registers this one.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                state.screenOn = false;
                state.screenOffTime = DateTimeUtils.now();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                state.screenOn = true;
                state.screenOnTime = DateTimeUtils.now();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception ex) {
            Logger.logError(TAG,ex);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(OrderActions.SCREEN_STATE)) {
                // This counts SCREEN_STATE requests, not screen-on events; the receiver never
                // changes it.
                screenReceiver.state.screenOnCount++;
                Intent resultIntent = new Intent(OrderActions.SCREEN_STATE);
                resultIntent.putExtra(ScreenEvent.class.getName(), screenReceiver.state);
                LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
            } else if (intent.getAction().equals(OrderActions.SCREEN_STATE_RESET)) {
                // Reset leaves screenOnCount unchanged.
                screenReceiver.state.screenOn = true;
                screenReceiver.state.screenOnTime = DateTimeUtils.now();
                screenReceiver.state.screenOffTime = DateTimeUtils.now();
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which the null
        // check above allows for.
        return START_STICKY;
    }
}

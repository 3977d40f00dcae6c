/*
 * Receives a broadcast carrying a license key in the "LDATA" extra and activates it through
 * LicenseStore on a new thread.
 */
package com.ixlara.ecat.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LicenseStore;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String licenseKey = intent.getStringExtra("LDATA");
        // onReceive runs on the main thread, so activation runs elsewhere; licenseKey is null when
        // the extra is absent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LicenseStore.getInstance().activateLicense(licenseKey);
            }
        }).start();
    }
}

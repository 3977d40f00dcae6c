package com.ixlara.ecat.commonui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppUtils;

/**
 * Keeps the referrer the store hands over at install time (a deep link not yet opened), until a
 * deep link is handled.
 */
public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {
    public static final String REFERRER_KEY = "INSTALL_REFERRER";

    @Override
    public void onReceive(Context context, Intent intent) {
        setReferrer(intent.getStringExtra("referrer"));
    }

    /**
     * Null clears the stored referrer.
     */
    public static void setReferrer(String referrer) {
        AppUtils.storePreference(REFERRER_KEY, referrer);
    }
}

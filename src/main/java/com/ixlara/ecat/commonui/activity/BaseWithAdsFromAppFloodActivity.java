/*
 * Keeps a static adsLoaded flag that startLockActivity sets once, and only when
 * FeatureFlags.adsEnabled is on.
 */
package com.ixlara.ecat.commonui.activity;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;

import unnamed.FeatureFlags;

public abstract class BaseWithAdsFromAppFloodActivity extends BaseAppCompatActivity {
    public static boolean adsLoaded = false;

    public void startLockActivity() {
        if (!adsLoaded)
            if (FeatureFlags.adsEnabled) {
                adsLoaded = true;
            }
    }

}

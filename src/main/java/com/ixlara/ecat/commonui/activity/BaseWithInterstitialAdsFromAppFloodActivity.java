/*
 * Controls interstitial ads for the activities that extend it, gated by shouldShowInterstitial,
 * which returns false here and so disables both branches of onResume until a subclass overrides
 * it. When it is allowed, ads are enabled and the user is not ad-free, onResume calls
 * startLockActivity. Once the inherited adsLoaded flag is set, onResume also records the show time
 * and advances a four-step counter, but only after the interval has passed. Both of these fields
 * are static, so the interval and the cycle are shared by every instance. Tasks submitted through
 * submit run at once on the caller's thread.
 */
package com.ixlara.ecat.commonui.activity;

import android.os.Bundle;

import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import unnamed.Clock;
import unnamed.FeatureFlags;
import unnamed.Logger;
import unnamed.IntTaskSubmitter;
import unnamed.DisplayConstants;
import unnamed.LicenseManager;

public abstract class BaseWithInterstitialAdsFromAppFloodActivity extends BaseWithAdsFromAppFloodActivity implements IntTaskSubmitter {

    public static final String TAG = BaseWithInterstitialAdsFromAppFloodActivity.class.getSimpleName();

    /**
     * Set only when ads are enabled; otherwise it stays false.
     */
    public boolean adFree;
    /**
     * Starts (interval − initial delay) seconds in the past, so the first show becomes possible
     * after the initial delay; e.g. with an interval of 300 and a delay of 60, it starts 240 s
     * back and is eligible 60 s after the class loads.
     */
    public static DateTime lastShownTime = Clock.now().minusSeconds(DisplayConstants.interstitialIntervalSeconds - DisplayConstants.interstitialInitialDelaySeconds);
    public static int adCycleCounter = 0;

    @Override
    public void submit(Callable<Integer> task) {
        // A null task is ignored, the task's Integer result is discarded, and exceptions are
        // logged instead of rethrown.
        if ( task != null ) {
            try {
                task.call();
            } catch (Exception ex) {
                Logger.log(TAG, ex);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( FeatureFlags.adsEnabled ) {
            adFree = LicenseManager.hasLicenseType(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( shouldShowInterstitial() ) {
            if ( FeatureFlags.adsEnabled ) {
                if ( !adFree ) {
                    startLockActivity();
                }
            }
        }
        if ( adsLoaded && shouldShowInterstitial() ) {
            if ( FeatureFlags.adsEnabled ) {
                if ( !adFree ) {
                    // Requires strictly more than the interval since the last show; the time is
                    // updated before the counter is advanced.
                    if ( lastShownTime.plusSeconds(DisplayConstants.interstitialIntervalSeconds).isBeforeNow() ) {
                        lastShownTime = Clock.now();
                        // Steps the counter 0→1→2→3→0, once per eligible resume.
                        switch (adCycleCounter) {
                            case 0:
                                ++adCycleCounter;
                                break;
                            case 1:
                                ++adCycleCounter;
                                break;
                            case 2:
                                ++adCycleCounter;
                                break;
                            case 3:
                                adCycleCounter = 0;
                                break;
                        }
                    }
                }
            }
        }
    }

    public boolean shouldShowInterstitial() {
        return false;
    }
}

package com.ixlara.ecat.commonui.activity;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import unnamed.Clock;
import unnamed.StringResources;
import unnamed.FeatureFlags;
import unnamed.ConfigHolderType;
import unnamed.CrashReporter;
import unnamed.Logger;
import unnamed.IntTaskSubmitter;
import unnamed.DisplayConstants;
import unnamed.LicenseManager;

/**
 * Adds a full-screen AdMob ad, shown on resume at most once per interstitialIntervalSeconds across
 * all activities.
 */
public abstract class BaseWithInterstitialAdsFromAdmobActivity extends BaseWithBannerAdsFromAdmobActivity implements IntTaskSubmitter {

    public static final String TAG = BaseWithInterstitialAdsFromAdmobActivity.class.getSimpleName();

    public boolean adsActive;
    public boolean adFree;
    /**
     * Static, so one ad is shared by every activity; null means none is loading or loaded.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Back-dated so the first ad may show interstitialInitialDelaySeconds after class load. With
     * interval 120 and delay 30, the start value is now minus 90 s, and adding 120 passes the
     * current time after 30 s.
     */
    public static DateTime lastShownTime = Clock.now().minusSeconds(DisplayConstants.interstitialIntervalSeconds - DisplayConstants.interstitialInitialDelaySeconds);

    /**
     * Called when the interstitial ad is closed.
     */
    public Callable<Integer> adClosedCallback;

    @Override
    public void submit(Callable<Integer> task) {
        // A null task is ignored; a failing task is logged, not rethrown.
        if ( task != null ) {
            try {
                task.call();
            } catch (Exception ex) {
                Logger.log(TAG, ex);
            }
        }
    }

    public final void loadInterstitialAd() {
        // Does nothing while an ad is pending or loaded.
        if ( interstitialAd == null ) {
            try {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(StringResources.ad_unit_id_for_interstitial_ad));
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {}

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Clearing it lets the next call start a new load.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdOpened() {}

                    @Override
                    public void onAdClosed() {
                        if (adClosedCallback != null) {
                            try {
                                adClosedCallback.call();
                            } catch (Exception ex) {
                                Logger.log(TAG, ex);
                            }
                        }
                        // A shown ad is not reused, so the next resume loads a fresh one.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLeftApplication() {}

                });
                // Initiate a generic request to load it with the ad message.
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                if ( ((ConfigHolderType) CrashReporter.config).isDebugMode() ) {
                    adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                    adRequestBuilder.addTestDevice(getString(StringResources.admob_test_device_id));
                }
                AdRequest adRequest = adRequestBuilder.build();
                interstitialAd.loadAd(adRequest);
            } catch (Exception ex) {
                CrashReporter.reportException(ex);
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
        if ( this.adsActive ) {
            if ( FeatureFlags.adsEnabled ) {
                if ( !adFree ) {
                    // Loading is asynchronous, so a newly requested ad is usually shown on a later
                    // resume.
                    loadInterstitialAd();
                }
            }
        }
        if ( this.adsActive ) {
            if ( FeatureFlags.adsEnabled ) {
                if ( interstitialAd != null ) {
                    if ( interstitialAd.isLoaded()
                            && !adFree
                            && lastShownTime.plusSeconds(DisplayConstants.interstitialIntervalSeconds)
                            .isBeforeNow() ) {
                        // Stamped before show so other activities also wait out the interval.
                        lastShownTime = Clock.now();
                        interstitialAd.show();
                    }
                }
            }
        }
    }
}

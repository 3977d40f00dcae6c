/*
 * Adds a banner ad to the bottom of any activity that extends this class, unless the ads feature
 * flag is off or a license of type 1 is held. loadBannerAd finds a LinearLayout to hold the
 * banner, either by its container id or by going down from the content root. It then reuses a
 * banner already placed under a fixed view id, or builds one and requests an ad tagged with
 * category keywords. onResume passes false, so an existing banner is kept. initBanner passes true,
 * so any old banner is replaced. onDestroy releases whatever banner the adView field holds.
 */
package com.ixlara.ecat.commonui.activity;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.ViewIds;
import unnamed.StringResources;
import unnamed.FeatureFlags;
import unnamed.ConfigHolderType;
import unnamed.ConfigHolder;
import unnamed.Logger;
import unnamed.LicenseManager;

public abstract class BaseWithBannerAdsFromAdmobActivity extends BaseAppCompatActivity {

    public static final String TAG = BaseWithBannerAdsFromAdmobActivity.class.getSimpleName();

    /**
     * Holds the banner that loadBannerAd last found or created; it stays null until a LinearLayout
     * container is found.
     */
    public AdView adView;

    /**
     * Every keyword in this set is added to each new ad request; the order in which they are added
     * is not fixed.
     */
    public static final Set<String> bannerCategoryKeywords = new HashSet<>(Arrays.asList(
            "flight",
            "restaurant",
            "drink",
            "bar",
            "hotel",
            "hostal",
            "cafe",
            "comida",
            "bebida",
            "low cost"
    ));

    @Override
    public void onDestroy() {
        if ( adView != null ) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume no new request is made if a banner with the fixed id is already in the
        // container, because requestNewAd is false.
        if ( FeatureFlags.adsEnabled ) {
            if ( !LicenseManager.hasLicenseType(1) ) {
                loadBannerAd(false);
            }
        }
    }

    /**
     * Sets up the banner when the screen is built, under the same conditions as onResume.
     */
    public final void initBanner() {
        // Passing true destroys and removes any banner already in the container, so a screen built
        // again gets a fresh ad.
        if ( FeatureFlags.adsEnabled && !LicenseManager.hasLicenseType(1) ) {
            loadBannerAd(true);
        }
    }

    /**
     * @param requestNewAd :  if true, the banner ad is renewed and updated.  false, otherwise.
     */
    public final void loadBannerAd(boolean requestNewAd) {
        ViewGroup adContainerLayout = null;
        // If a lookup or cast below throws, the stack trace is printed and the instanceof check
        // after the block decides whether a banner is placed.
        try {
            adContainerLayout = (ViewGroup) findViewById(ViewIds.lyt_ad_container);
            // Fallback when the layout has no ad container: take the first child of the content
            // root, and if that is not a LinearLayout, take its first child instead; for example,
            // content > FrameLayout > LinearLayout picks the inner LinearLayout.
            if ( adContainerLayout == null ) {
                adContainerLayout = (ViewGroup) findViewById(android.R.id.content);
                adContainerLayout = (ViewGroup) adContainerLayout.getChildAt(0);
                if ( ! (adContainerLayout instanceof LinearLayout) ) {
                    adContainerLayout = (ViewGroup) adContainerLayout.getChildAt(0);
                }
            }
        } catch (Exception ex) { ex.printStackTrace(); }
        if ( adContainerLayout != null && adContainerLayout instanceof LinearLayout ) {
            // The banner keeps a fixed id so that it can be found again on later calls.
            adView = (AdView) adContainerLayout.findViewById(999999999);
            // Destroying and detaching the old banner and nulling the field makes the block below
            // build and load a new one.
            if ( requestNewAd &&  adView != null ) {
                adView.destroy();
                adContainerLayout.removeView(adView);
                adView = null;
            }
            if ( adView == null ) {
                // Create an ad.
                adView = new AdView(this);
                adView.setId(999999999);
                adView.setAdUnitId(getString(StringResources.ad_unit_id_for_banner_ad));
                adView.setAdSize(AdSize.BANNER);

                // Add the AdView to the view hierarchy.
                int childCount = adContainerLayout.getChildCount();
                // Passing the current child count as the index appends the banner after every
                // existing child.
                adContainerLayout.addView(adView, childCount);

                adView.setFocusable(true);
                adView.setClickable(true);

                // Initiate a generic request to load it with an ad.
                AdRequest.Builder builder = new AdRequest.Builder();
                for ( String item : bannerCategoryKeywords ) {
                    builder.addKeyword(item);
                }

                // The config is cast to ConfigHolderType, so this fails if the config object does
                // not implement it; test devices and the listener are set only in debug mode.
                if ( ((ConfigHolderType) ConfigHolder.getConfig()).isDebugMode() ) {
                    builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                    builder.addTestDevice(getString(StringResources.admob_test_device_id));
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdFailedToLoad(int error) {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }
                    });
                }
                // Load the adView.
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);
            }
        } else {
            // In this case no banner is added, and adView keeps whatever value it already had.
            Logger.log(TAG, "The adContainerLayout must be a LinearLayout to place the ad correctly.");
        }
    }
}

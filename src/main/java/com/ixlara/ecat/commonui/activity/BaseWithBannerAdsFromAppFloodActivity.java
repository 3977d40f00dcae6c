/*
 * On each resume, unless the ads feature flag is off or a license of type 1 is held, calls the
 * inherited startLockActivity.
 */
package com.ixlara.ecat.commonui.activity;

import unnamed.FeatureFlags;
import unnamed.LicenseManager;

public abstract class BaseWithBannerAdsFromAppFloodActivity extends BaseWithAdsFromAppFloodActivity {

    @Override
    public void onResume() {
        super.onResume();
        if ( FeatureFlags.adsEnabled ) {
            if ( !LicenseManager.hasLicenseType(1) ) {
                startLockActivity();
            }
        }
    }
}

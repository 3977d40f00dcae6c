package com.google.android.gms.ads;

/**
 * Stand-in for AdListener of the Google Mobile Ads SDK (play-services-ads, which no registry here
 * serves; the ad service is not rebuilt): told what became of an ad. The stand-in ads only ever call
 * onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}

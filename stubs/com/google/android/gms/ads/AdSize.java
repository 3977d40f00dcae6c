package com.google.android.gms.ads;

/**
 * Stand-in for AdSize of the Google Mobile Ads SDK (play-services-ads, which no registry here serves;
 * the ad service is not rebuilt): the size of a banner. The stand-in shows no banner, so it holds no
 * measures.
 */
public final class AdSize {

    /** The standard 320 x 50 dp banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}

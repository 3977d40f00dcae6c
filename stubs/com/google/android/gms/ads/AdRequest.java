package com.google.android.gms.ads;

/**
 * Stand-in for AdRequest of the Google Mobile Ads SDK (play-services-ads, which no registry here
 * serves; the ad service is not rebuilt): what an ad is asked for with. With no ad service to send
 * it to, the stand-in keeps none of it.
 */
public class AdRequest {

    /** Error code of a load that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addKeyword(String keyword) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

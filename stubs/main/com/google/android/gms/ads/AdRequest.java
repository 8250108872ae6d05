/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not on Maven Central.
 * AdRequest: an empty request built with AdRequest.Builder. It also holds the one test switch of
 * the stand-ins: with noFill set, every load of an AdView or InterstitialAd answers
 * onAdFailedToLoad(3), the SDK's no-fill code, instead of onAdLoaded.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * Test switch: true makes every load answer no-fill. Read when loadAd is called.
     */
    public static volatile boolean noFill = false;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

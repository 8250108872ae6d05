/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not on Maven Central.
 * AdListener: the callbacks an AdView or InterstitialAd stand-in calls on the main thread; all
 * of them do nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}

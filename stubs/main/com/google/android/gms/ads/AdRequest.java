/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not on Maven Central.
 * AdRequest: an empty request built with AdRequest.Builder. It also holds the one test switch of
 * the stand-ins: with noFill set, every load of an AdView or InterstitialAd answers
 * onAdFailedToLoad(3), the SDK's no-fill code, instead of onAdLoaded.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /**
     * Test switch: true makes every load answer no-fill. Read when loadAd is called.
     */
    public static volatile boolean noFill = false;

    private AdRequest() {
    }

    /**
     * Answers a load later on the main looper, as the SDK does: onAdLoaded, as a filled ad would,
     * or onAdFailedToLoad(3) when noFill is set.
     */
    static void answer(final AdListener listener) {
        final boolean fill = !noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

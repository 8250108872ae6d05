/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not on Maven Central.
 * InterstitialAd: loadAd answers the listener later on the main looper, as a filled ad would
 * (onAdLoaded, and isLoaded() turns true), or with onAdFailedToLoad(3) when AdRequest.noFill is
 * set. show() on a loaded ad uses it up and reports onAdClosed, as if the user closed it at once;
 * show() before a load does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.answer(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loaded = false;
                adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}

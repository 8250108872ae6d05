/*
 * Adapts an AdMob InterstitialAd to the shared interstitial base class. Load and show requests are
 * queued onto the UI thread. The ad's listener forwards load, failure and close events to the base
 * class's provider callbacks. isLoaded answers asynchronously: it stores a delegate, reads the
 * ad's state on the UI thread, and hands the result back on the libGDX render thread through
 * Gdx.app.postRunnable.
 */
package com.welnorel.pebblezen.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.ixsazo.freecandy.InterstitialInterface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAndroid extends InterstitialInterface.Fundamentals
{
    private final AndroidApplication application;

    private final InterstitialAd ad;

    private final AdRequest adRequest;

    /**
     * Pending caller of isLoaded. Only one is held, so a second request made before the UI thread
     * runs replaces the first, and the first delegate is then never called.
     */
    private InterstitialInterface.Delegate loadStateDelegate;

    private final Runnable runFlushLoadState = new Runnable()
    {
        @Override
        public void run()
        {
            flushLoadState();
        }
    };

    private final Runnable runFlushShow = new Runnable()
    {
        @Override
        public void run()
        {
            flushShow();
        }
    };

    private final Runnable runFlushLoad = new Runnable()
    {
        @Override
        public void run()
        {
            flushLoad();
        }
    };

    public AdmobInterstitialAndroid(
        final AndroidApplication application, final String id)
    {
        super(InterstitialInterface.Provider.ADMOB);

        if (application == null)
        {
            throw new IllegalArgumentException("application cannot be null.");
        }

        if (id == null)
        {
            throw new IllegalArgumentException("id cannot be null.");
        }

        this.application = application;

        // Built once and reused for every load.
        this.adRequest = new AdRequest.Builder().build();

        this.ad = new InterstitialAd(application);
        this.ad.setAdUnitId(id);

        this.ad.setAdListener(
            new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    onProviderInterstitialLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    onProviderInterstitialError();
                }

                @Override
                public void onAdClosed()
                {
                    onProviderInterstitialClosed();
                }
            }
        );
    }

    @Override
    protected void performLoad()
    {
        application.runOnUiThread(runFlushLoad);
    }

    @Override
    protected void performShow()
    {
        application.runOnUiThread(runFlushShow);
    }

    @Override
    public synchronized void isLoaded(final InterstitialInterface.Delegate loadStateDelegate)
    {
        // Synchronized together with flushLoadState, so storing the delegate here and taking it on
        // the UI thread never overlap.
        this.loadStateDelegate = loadStateDelegate;
        application.runOnUiThread(runFlushLoadState);
    }


    private void flushShow()
    {
        ad.show();
    }

    private void flushLoad()
    {
        ad.loadAd(adRequest);
    }

    private synchronized void flushLoadState()
    {
        // Null when an earlier queued run already took the delegate, so each stored delegate is
        // answered only once even if several runs were posted.
        if (loadStateDelegate != null)
        {
            final InterstitialInterface.Delegate delegate = loadStateDelegate;
            loadStateDelegate = null;

            // The ad is read here, on the UI thread, and only the boolean result crosses to the
            // render thread.
            final boolean loaded = ad.isLoaded();

            // The delegate is called on the libGDX render thread with the captured local copies,
            // since the field has already been cleared.
            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    delegate.onLoadedState(
                        AdmobInterstitialAndroid.this, loaded);
                }
            }
            );
        }
    }
}

/*
 * Wraps an AdMob AdView as a banner that the shared banner base class drives through load, show,
 * hide, unload and align calls. Each perform method only queues a reusable Runnable on the UI
 * thread, where the matching flush method attaches, hides, shows or detaches the view inside the
 * caller's RelativeLayout. The loaded flag gates show(): the ad listener sets it and unload clears
 * it. A pre-draw listener captures the banner's measured size once it is drawn, so width and
 * height can be reported back. Load failures are retried a few times through the same queued path.
 */
package com.welnorel.pebblezen.android;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.ixsazo.freecandy.BannerInterface;
import com.ixsazo.freecandy.BannerInterface.BannerAlign;
import com.ixsazo.freecandy.IBannerInterface;
import com.ixsazo.freecandy.utils.debug.Log;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Admob banner ads implementation!
 */
public class AdmobBannerAndroid extends BannerInterface.Fundamentals implements IBannerInterface
{
    private final AndroidApplication application;

    private final RelativeLayout layout;

    private final AdRequest adRequest;

    private final AdView adView;
    
    /**
     * Rules for the current alignment. Every performAlign rebuilds them, and they are used both
     * when the view is first added and each time it is shown.
     */
    private LayoutParams layoutParams;

    /**
     * True once AdMob has delivered an ad since the last unload; show() does nothing but log while
     * this is false.
     */
    private boolean loaded;

    /**
     * Counts failed loads that were retried; once it reaches 3 the listener stops queueing new
     * loads.
     */
    private int retries;

    /**
     * Size in pixels measured at the first draw after a show. Height goes back to 0 whenever the
     * view is hidden, unloaded or reloaded, so getVisibleHeight() reports 0 while nothing is on
     * screen.
     */
    private int width;

    private int height;

    private final OnPreDrawListener preDrawListener = 
        new OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // Removing itself first makes the listener fire once per show, and flushShow adds
                // it again each time. By now the view has been laid out, so the sizes read below
                // are real rather than the 0 seen before layout.
                ViewTreeObserver vto = adView.getViewTreeObserver();
                vto.removeOnPreDrawListener(this);
                // define width and height
                width = adView.getWidth();
                height = adView.getHeight();
                onProviderBannerShown();
                // Returning true lets this frame draw as usual.
                return true;
            }
        };

    /**
     * Kept as fields so each queued UI-thread call reuses one Runnable instead of allocating a new
     * one.
     */
    private Runnable runFlushShow = new Runnable()
    {
        @Override
        public void run()
        {
            flushShow();
        }
    };

    private Runnable runFlushHide = new Runnable()
    {
        @Override
        public void run()
        {
            flushHide();
        }
    };

    private final Runnable runFlushUnload = new Runnable()
    {
        @Override
        public void run()
        {
            flushUnload();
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

    public AdmobBannerAndroid(
        final AndroidApplication application,
        final RelativeLayout layout,
        final String id,
        final AdSize adSize)
    {
        super(BannerInterface.Provider.ADMOB);
    
        if (application == null)
        {
            throw new IllegalArgumentException("application cannot be null.");
        }
    
        if (layout == null)
        {
            throw new IllegalArgumentException("layout cannot be null.");
        }
    
        if (id == null)
        {
            throw new IllegalArgumentException("id cannot be null.");
        }
    
        if (adSize == null)
        {
            throw new IllegalArgumentException("adSize cannot be null.");
        }
    
        this.application = application;
    
        this.layout = layout;
    
        this.adView = new AdView(this.application);
        this.adView.setAdUnitId(id);
        this.adView.setAdSize(adSize);
        this.adView.setAdListener(
            new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    // A first load never makes the banner visible by itself: the view stays GONE
                    // until show() is called. A refresh of a shown banner leaves it shown.
                    if (!loaded)
                    {
                        performHide();
                    }
                    loaded = true;
                }

                @Override
                public void onAdFailedToLoad(final int errorCode)
                {
                    // Another load is queued with retries at 0, 1 and 2, so at most three extra
                    // attempts are made; any failure after that is dropped without a callback.
                    if (retries < 3)
                    {
                        retries++;
                        performLoad();
                    }
                }
            }
        );

        // One request object is built once and reused for every load and retry.
        this.adRequest = new AdRequest.Builder().build();

        // Bottom-center is the default placement. The view has no parent yet, so this only stores
        // the rules for flushLoad to use.
        performAlign(BannerAlign.BottomCenter);
    }

    @Override
    public void load()
    {
        Log.trace(this, "Performing load!");

        performLoad();
    }

    @Override
    public void show()
    {
        if (!loaded)
        {
            Log.trace(this, "Ad not loaded cannot show!");
        }
        else
        {
            Log.trace(this, "Performing show");
            performShow();
        }
    }

    @Override
    public void hide()
    {
        performHide();
    }

    public void onPause()
    {
        adView.pause();
    }

    public void onResume()
    {
        adView.resume();
    }

    public void onDestroy()
    {
        adView.destroy();
    }


    @Override
    protected int getBannerWidth()
    {
        return width;
    }

    @Override
    protected int getBannerHeight()
    {
        return height;
    }

    @Override
    public int getVisibleHeight() { return height; };


    @Override
    protected void performAlign(final BannerAlign align)
    {
        this.layoutParams = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, 
            LayoutParams.WRAP_CONTENT
        );
        // Each case adds one vertical and one horizontal parent rule; with WRAP_CONTENT the banner
        // keeps its own size at that edge.
        switch (align)
        {
        case TopLeft:
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            break;
        case TopCenter:
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            break;
        case TopRight:
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            break;
        case BottomLeft:
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            break;
        case BottomCenter:
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            break;
        case BottomRight:
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            break;
        }
        // updateViewLayout needs the view to be a child of layout. Before the first load, the new
        // params are only stored, and addView in flushLoad applies them.
        if (this.adView.getParent() != null)
        {
            layout.updateViewLayout(adView, layoutParams);
        }

    }

    @Override
    protected void performShow()
    {
        // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
        // otherwise, since views may only be touched there.
        application.runOnUiThread(runFlushShow);
    }

    @Override
    protected void performHide()
    {
        application.runOnUiThread(runFlushHide);
    }

    @Override
    protected void performLoad()
    {
        application.runOnUiThread(runFlushLoad);
    }

    @Override
    protected void performUnload()
    {
        // Detached by the unload, so show() waits for the next load.
        loaded = false;
        application.runOnUiThread(runFlushUnload);
    }

    private void flushLoad()
    {
        // Reset so a reload reports no visible height until the next show measures the view again.
        height = 0;

        // a retry after a failed load finds the view already attached
        if (this.adView.getParent() == null)
        {
            layout.addView(this.adView, layoutParams);
        }
        // Re-enables a view that flushUnload disabled.
        this.adView.setEnabled(true);
        this.adView.loadAd(this.adRequest);
        // Set GONE after loadAd so the attached banner stays hidden while the ad arrives; the
        // first onAdLoaded hide and a later show decide what appears.
        this.adView.setVisibility(View.GONE);
    }

    private void flushUnload()
    {
        this.adView.setEnabled(false);
        this.adView.setVisibility(View.GONE);
        // Once detached, the view is added again by the next flushLoad with whatever layout params
        // are current then.
        layout.removeView(this.adView);

        height = 0;
    }

    private void flushHide()
    {
        this.adView.setVisibility(View.GONE);

        height = 0;
    }

    private void flushShow()
    {
        Log.trace(this, "Showing ad");
        this.adView.setVisibility(View.VISIBLE);
        ViewTreeObserver vto = adView.getViewTreeObserver();
        // Re-armed on every show because the listener removes itself after one pre-draw; it then
        // records the size and notifies the base class.
        vto.addOnPreDrawListener(preDrawListener);
        // Reapplies the stored params and requests a layout pass, so the pre-draw listener gets to
        // run. This needs the view attached, which holds between a load and an unload.
        layout.updateViewLayout(adView, layoutParams);
    }


}

/*
 * Starts the game as a full-screen Android activity whose content is a RelativeLayout holding the
 * libGDX view; the AdMob banner adds itself to that layout when it loads. The activity builds the
 * AdMob banner and interstitial and passes them to the game together with the universal
 * interstitial and IAP implementations. It forwards pause, resume and destroy to the banner.
 */
package com.welnorel.pebblezen.android;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.ixsazo.freecandy.IapInterface;
import com.ixsazo.freecandy.InterstitialCollection;
import com.ixsazo.freecandy.InterstitialInterface;
import com.ixsazo.freecandy.PebleZen;
import com.google.android.gms.ads.AdSize;

public class AndroidLauncher extends AndroidApplication 
{
    public final static String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";

    public final static String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    /**
     * Kept as fields so the lifecycle callbacks below can reach the banner.
     */
    private AdmobInterstitialAndroid admobInterstitial;

    private AdmobBannerAndroid admobBanner;

    @Override
    protected void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        AndroidApplicationConfiguration config = 
            new AndroidApplicationConfiguration();

        // Requests 8 bits per color channel and leaves accelerometer, compass and wake lock off.
        config.r = config.g = config.b = 8;
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useWakelock = false;

        // hide / fullscreen title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These window changes run before setContentView, which Android requires for
        // requestWindowFeature.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Shared container: the banner receives it in its constructor and adds itself on its first
        // load.
        final RelativeLayout layout = new RelativeLayout(this);

        this.admobInterstitial = new AdmobInterstitialAndroid(this, ADMOB_INTERSTITIAL_ID);
        // SMART_BANNER lets AdMob size the banner for the screen, and the banner starts aligned
        // bottom-center.
        this.admobBanner = new AdmobBannerAndroid(this, layout, ADMOB_BANNER_ID, AdSize.SMART_BANNER);

        // android view
        final View view = initializeForView(
            new PebleZen(
               new InterstitialCollection.Builder()
                   .addInterstitial(admobInterstitial)
                   .addInterstitial(new InterstitialInterface.MoreAppsUniversal())
                   .addInterstitial(new InterstitialInterface.InterstitialUniversal())
                   .build(),
               new IapInterface.IapUniversal(),
               admobBanner
            ),
            config
        );

        // The game view goes in first, so a banner added by a later load is a later child and
        // draws over it.
        layout.addView(view);

        setContentView(layout);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The AdView's pause, resume and destroy follow the activity's own, so its work stops and
        // restarts with the app.
        this.admobBanner.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.admobBanner.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.admobBanner.onDestroy();
    }
}

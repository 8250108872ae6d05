/*
 * Sits at the root of the game: the platform passes in the ad collection, IAP and banner services,
 * and this class wires them into controllers. Two InterstitialsController instances share one
 * interstitial collection. moreGames gets its providers and a reload-on-close delegate in the
 * constructor, while interstitial gets its providers only in launch. launch then boots IAP, starts
 * the banner and activates the loading screen.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ixsazo.freecandy.screens.LoadingScreen;
import com.ixsazo.freecandy.utils.App;
import com.ixsazo.freecandy.utils.debug.Log;
import com.ixsazo.freecandy.utils.screen.ScreenManager;

public class PebleZen extends App {
	public final InterstitialCollection interstitialCollection;
	public final IapInterface iap;
	public final IBannerInterface banner;

	public IapController iapController;
	public final InterstitialsController interstitial;
	public final InterstitialsController moreGames;

	public PebleZen(InterstitialCollection interstitialCollection, IapInterface iap, IBannerInterface banner) {
		super(interstitialCollection);
		this.interstitialCollection = interstitialCollection;
		this.iap = iap;
		this.banner = banner;

		iapController = new IapController(iap);

		interstitial = new InterstitialsController(interstitialCollection);
		moreGames = new InterstitialsController(interstitialCollection);
		// Starts a new load as soon as an ad is closed, so the next more-apps show has one being
		// fetched.
		moreGames.addDelegate(new InterstitialsController.Delegate(){
			@Override
			public void onInterstitialClosed(InterstitialsController controller) {
				controller.launchLoadFlow();
			}
		});
		// moreGames is limited to the two more-apps providers.
		moreGames.setProviders(new InterstitialInterface.Provider[]{InterstitialInterface.Provider.CHARTBOOST_MORE_APPS, InterstitialInterface.Provider.UNKNOWN_MORE_APPS});
	}

	@Override
	public void launch(ScreenManager screenManager) {
	    /* Dev mode - disabled */
		Log.setEnabled(false);

        /* IAP */
		switch (Gdx.app.getType()){
			// Android boots IAP with its own SKU; every other platform type takes the default
			// branch with a different SKU.
			case Android:
				iapController.boot(new IapInterface.SkuListBuilder().addSku("YOUR_ANDROID_IAP_ID").build());
				break;
			default:
				iapController.boot(new IapInterface.SkuListBuilder().addSku("YOUR_IAP_ID").build());
		}

        /* Interstitials */
		interstitial.setProviders(new InterstitialInterface.Provider[]{InterstitialInterface.Provider.ADMOB, InterstitialInterface.Provider.CHARTBOOST, InterstitialInterface.Provider.UNKNOWN});

        /* Banners */
		banner.load();

		// Activated last, after IAP, interstitials and banner are set up, so the first screen can
		// use them.
		screenManager.activate(new LoadingScreen(this));
	}

	@Override
	public void dispose() {
		super.dispose();
	}

    @Override
    public SpriteBatch createSpriteBatch() {
        // The argument is the number of sprites the batch holds before it must flush.
        return new SpriteBatch(400);
    }
}

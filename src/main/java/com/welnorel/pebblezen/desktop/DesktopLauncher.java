/*
 * Builds the game for a desktop window, giving it the interstitial collection and the purchase and
 * banner providers.
 */
package com.welnorel.pebblezen.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ixsazo.freecandy.BannerInterface;
import com.ixsazo.freecandy.IapInterface;
import com.ixsazo.freecandy.InterstitialCollection;
import com.ixsazo.freecandy.InterstitialInterface;
import com.ixsazo.freecandy.PebleZen;

/**
 * Desktop start: the real game in a phone-sized window, with providers that only log.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Pebble Zen");
        // Same 480 by 800 portrait size as the test harness, so desktop runs show the layout the
        // tests check.
        config.setWindowedMode(480, 800);
        // The collection holds the more-apps interstitial, then the plain one, and is built before
        // the game is constructed; the Lwjgl3Application constructor runs the game loop until the
        // window closes.
        new Lwjgl3Application(
            new PebleZen(
                new InterstitialCollection.Builder()
                    .addInterstitial(new InterstitialInterface.MoreAppsUniversal())
                    .addInterstitial(new InterstitialInterface.InterstitialUniversal())
                    .build(),
                new IapInterface.IapUniversal(),
                new BannerInterface.BannerUniversal()
            ),
            config
        );
    }
}

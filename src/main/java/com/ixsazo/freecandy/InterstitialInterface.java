/*
 * Defines how the game asks an interstitial ad source to load, show and report whether it is
 * loaded, and gives a base class that turns provider events into delegate callbacks. Fundamentals
 * keeps one pending delegate for a load and one for a show, and subclasses implement performLoad
 * and performShow. When the ad network reports, the subclass calls one of the protected onProvider
 * hooks, which hands the result to the stored delegate. That callback runs on the libGDX
 * application thread through postRunnable. The two Universal classes are placeholder sources that
 * only log and report UNKNOWN or UNKNOWN_MORE_APPS.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.Gdx;
import com.ixsazo.freecandy.utils.debug.Log;

public interface InterstitialInterface {
    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant
     * shared by every implementation.
     */
    boolean strict = false;

    void isLoaded(Delegate delegate);

    Provider getProvider();

    void load(Delegate delegate);

    void show(Delegate delegate);

    enum Provider {
        ADMOB, CHARTBOOST, CHARTBOOST_MORE_APPS, MOPUB, UNKNOWN, UNKNOWN_MORE_APPS
    }

    abstract class Fundamentals implements InterstitialInterface {
        private final Provider provider;
        /**
         * Each slot holds at most one pending request; calling load again before a result replaces
         * the earlier delegate, which then never hears back.
         */
        private Delegate loadDelegate, closeDelegate;

        protected Fundamentals(Provider provider) {
            if (provider == null) {
                throw new IllegalArgumentException("provider cannot be null");
            }
            this.provider = provider;
        }

        public Provider getProvider() {
            return provider;
        }

        /**
         * The delegate is stored before performLoad runs, so a provider that reports synchronously
         * inside performLoad still finds it.
         */
        public void load(Delegate delegate) {
            this.loadDelegate = delegate;
            performLoad();
        }

        public void show(Delegate delegate) {
            this.closeDelegate = delegate;
            performShow();
        }

        protected abstract void performLoad();

        protected abstract void performShow();

        /**
         * The delegate is captured and the field cleared before posting, so each load request gets
         * at most one of onLoaded or onNoFill; repeated provider events after that are ignored.
         */
        protected void onProviderInterstitialLoaded() {
            if (loadDelegate != null) {
                final Delegate delegate = loadDelegate;
                loadDelegate = null;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onLoaded(Fundamentals.this);
                    }
                });
            }
        }

        /**
         * Shares the loadDelegate slot with onProviderInterstitialLoaded, so whichever of the two
         * fires first consumes the request.
         */
        protected void onProviderInterstitialError() {
            if (loadDelegate != null) {
                final Delegate delegate = loadDelegate;
                loadDelegate = null;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onNoFill(Fundamentals.this);
                    }
                });
            }
        }

        /**
         * Clears closeDelegate the same way, so a show request receives onClosed at most once.
         */
        protected void onProviderInterstitialClosed() {
            if (closeDelegate != null) {
                final Delegate delegate = closeDelegate;
                closeDelegate = null;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onClosed(Fundamentals.this);
                    }
                });
            }
        }
    }

    /**
     * A concrete class with empty methods, so callers override only the callbacks they care about.
     */
    class Delegate {
        /**
         * Fundamentals itself never invokes this callback; only an isLoaded implementation could
         * report through it.
         */
        public void onLoadedState(InterstitialInterface interstitialInterface, boolean isLoaded){

        }

        public void onLoaded(InterstitialInterface interstitialInterface) {
        }

        public void onClosed(InterstitialInterface interstitialInterface) {
        }

        public void onNoFill(InterstitialInterface interstitialInterface) {
        }
    }

    /**
     * Its performLoad never calls onProviderInterstitialLoaded or onProviderInterstitialError, so
     * a delegate passed to load here never receives a callback.
     */
    class InterstitialUniversal extends Fundamentals {
        public InterstitialUniversal() {
            super(Provider.UNKNOWN);
        }

        @Override
        protected void performLoad() {
            Log.trace(this, "Interstitial load called");
        }

        @Override
        protected void performShow() {
            Log.trace(this, "Interstitial show called");
        }

        /**
         * Only logs; the delegate is not answered.
         */
        @Override
        public void isLoaded(Delegate delegate) {
            Log.trace(this, "Loaded state asked for interstitial");
        }
    }

    /**
     * Same placeholder behaviour as InterstitialUniversal, reporting UNKNOWN_MORE_APPS so it can
     * be picked for the more-apps slot.
     */
    class MoreAppsUniversal extends Fundamentals {
        public MoreAppsUniversal() {
            super(Provider.UNKNOWN_MORE_APPS);
        }

        @Override
        protected void performLoad() {
            Log.trace(this, "Interstitial load called");
        }

        @Override
        protected void performShow() {
            Log.trace(this, "More apps show called");
        }

        @Override
        public void isLoaded(Delegate delegate) {
            Log.trace(this, "Loaded state asked for more apps");
        }
    }
}

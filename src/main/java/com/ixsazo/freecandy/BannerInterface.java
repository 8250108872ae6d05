package com.ixsazo.freecandy;

import com.ixsazo.freecandy.utils.debug.Log;

public interface BannerInterface {

    enum Provider {
        ADMOB, UNKNOWN
    }

    enum BannerAlign {
        TopLeft, TopCenter, TopRight, BottomLeft, BottomCenter, BottomRight
    }

    /**
     * Base for providers. load(), show() and hide() go straight to the provider's perform calls;
     * a provider reports through onProviderBannerShown once its banner is on screen and measured.
     */
    abstract class Fundamentals implements IBannerInterface {
        private final Provider provider;

        protected Fundamentals(Provider provider) {
            if (provider == null) {
                throw new IllegalArgumentException("provider cannot be null");
            }
            this.provider = provider;
        }

        public Provider getProvider() {
            return provider;
        }

        public void load() {
            performLoad();
        }

        public void show() {
            performShow();
        }

        public void hide() {
            performHide();
        }

        protected abstract int getBannerWidth();

        protected abstract int getBannerHeight();

        protected abstract void performAlign(BannerAlign align);

        protected abstract void performShow();

        protected abstract void performHide();

        protected abstract void performLoad();

        protected abstract void performUnload();

        /**
         * Called by the provider, possibly on its own UI thread, once the shown banner has its size.
         */
        protected void onProviderBannerShown() {
            Log.trace(this, "Banner shown", getBannerWidth(), "x", getBannerHeight());
        }
    }

    /**
     * Fallback banner that only logs. It never shows anything, so its visible height is always 0.
     */
    class BannerUniversal extends Fundamentals {
        public BannerUniversal() {
            super(Provider.UNKNOWN);
        }

        @Override
        public int getVisibleHeight() {
            return 0;
        }

        @Override
        protected int getBannerWidth() {
            return 0;
        }

        @Override
        protected int getBannerHeight() {
            return 0;
        }

        @Override
        protected void performAlign(BannerAlign align) {
            Log.trace(this, "Banner align called", align);
        }

        @Override
        protected void performShow() {
            Log.trace(this, "Banner show called");
        }

        @Override
        protected void performHide() {
            Log.trace(this, "Banner hide called");
        }

        @Override
        protected void performLoad() {
            Log.trace(this, "Banner load called");
        }

        @Override
        protected void performUnload() {
            Log.trace(this, "Banner unload called");
        }
    }
}

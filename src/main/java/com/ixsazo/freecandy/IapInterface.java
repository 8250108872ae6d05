package com.ixsazo.freecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.utils.debug.Log;

public interface IapInterface {

    /**
     * Starts the provider with the SKUs it sells. Its reports go to the listener.
     */
    void boot(String[] skus, Listener listener);

    void purchaseNonConsumable(String sku);

    void restore();

    /**
     * What the provider reports, handed in by IapController at boot.
     */
    interface Listener {
        void purchased(String sku);

        void cancelled(String sku);

        void restored(String sku);
    }

    class SkuListBuilder {
        private final Array<String> skus = new Array<String>(String.class);

        public SkuListBuilder addSku(String sku) {
            skus.add(sku);
            return this;
        }

        public String[] build() {
            return skus.toArray();
        }
    }

    /**
     * Base for providers. It keeps the listener given at boot and reports to it through
     * Gdx.app.postRunnable, whichever thread the store answers on.
     */
    abstract class Fundamentals implements IapInterface {
        private Listener listener;

        public void boot(String[] skus, Listener listener) {
            this.listener = listener;
            performBoot(skus);
        }

        public void purchaseNonConsumable(String sku) {
            performPurchaseNonConsumable(sku);
        }

        public void restore() {
            performRestore();
        }

        protected abstract void performBoot(String[] skus);

        protected abstract void performPurchaseNonConsumable(String sku);

        protected abstract void performRestore();

        protected void onProviderPurchased(final String sku) {
            final Listener listener = this.listener;
            if (listener != null) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        listener.purchased(sku);
                    }
                });
            }
        }

        protected void onProviderCancelled(final String sku) {
            final Listener listener = this.listener;
            if (listener != null) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        listener.cancelled(sku);
                    }
                });
            }
        }

        protected void onProviderRestored(final String sku) {
            final Listener listener = this.listener;
            if (listener != null) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        listener.restored(sku);
                    }
                });
            }
        }
    }

    /**
     * Fallback provider that only logs. There is no store behind it: it never reports a purchase,
     * a cancel or a restore, so nothing is ever unlocked through it.
     */
    class IapUniversal extends Fundamentals {
        @Override
        protected void performBoot(String[] skus) {
            Log.trace(this, "IAP boot called for", skus.length, "sku(s)");
        }

        @Override
        protected void performPurchaseNonConsumable(String sku) {
            Log.trace(this, "IAP purchase called for", sku);
        }

        @Override
        protected void performRestore() {
            Log.trace(this, "IAP restore called");
        }
    }
}

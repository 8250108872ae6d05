package com.ixsazo.freecandy;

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
     * Fallback provider that only logs. There is no store behind it: it never reports a purchase,
     * a cancel or a restore, so nothing is ever unlocked through it.
     */
    class IapUniversal implements IapInterface {
        @Override
        public void boot(String[] skus, Listener listener) {
            Log.trace(this, "IAP boot called for", skus.length, "sku(s)");
        }

        @Override
        public void purchaseNonConsumable(String sku) {
            Log.trace(this, "IAP purchase called for", sku);
        }

        @Override
        public void restore() {
            Log.trace(this, "IAP restore called");
        }
    }
}

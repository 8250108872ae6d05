package com.ixsazo.freecandy;

import com.badlogic.gdx.utils.Array;

/**
 * The game's side of purchases: it boots the provider, forwards purchase and restore requests
 * and tells its listeners what the provider reports. Built before libGDX starts, so it does not
 * touch Gdx until boot.
 */
public class IapController {
    private final IapInterface iap;
    private final Array<Listener> listeners = new Array<Listener>();

    private final IapInterface.Listener providerListener = new IapInterface.Listener() {
        @Override
        public void purchased(String sku) {
            for (int i = 0; i < listeners.size; i++) {
                listeners.get(i).onNonConsumablePurchased(IapController.this, sku);
            }
        }

        @Override
        public void cancelled(String sku) {
            for (int i = 0; i < listeners.size; i++) {
                listeners.get(i).onSkuCancelled(IapController.this, sku);
            }
        }

        @Override
        public void restored(String sku) {
            for (int i = 0; i < listeners.size; i++) {
                listeners.get(i).onSkuRestored(IapController.this, sku);
            }
        }
    };

    public IapController(IapInterface iap) {
        this.iap = iap;
    }

    public void boot(String[] skus) {
        iap.boot(skus, providerListener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void purchaseNonConsumable(String sku) {
        iap.purchaseNonConsumable(sku);
    }

    public void restore() {
        iap.restore();
    }

    public interface Listener {
        void onNonConsumablePurchased(IapController iapController, String sku);

        void onSkuCancelled(IapController iapController, String sku);

        void onSkuRestored(IapController iapController, String sku);
    }
}

package com.ixsazo.freecandy;

import com.badlogic.gdx.utils.Array;

/**
 * Loads an interstitial from the collection's providers in the order set by setProviders,
 * falling back to the next provider on no-fill, keeps the one that loaded and shows it on demand.
 * The providers answer through InterstitialInterface.Fundamentals, so everything here runs on the
 * render thread.
 */
public class InterstitialsController {
    private final InterstitialCollection collection;
    private final Array<Delegate> delegates = new Array<Delegate>();
    private InterstitialInterface.Provider[] providers = new InterstitialInterface.Provider[0];
    private InterstitialInterface loaded;

    public InterstitialsController(InterstitialCollection collection) {
        this.collection = collection;
    }

    /**
     * The order in which launchLoadFlow tries the providers.
     */
    public void setProviders(InterstitialInterface.Provider[] providers) {
        this.providers = providers;
    }

    public void addDelegate(Delegate delegate) {
        delegates.add(delegate);
    }

    /**
     * Starts over from the first provider; an interstitial kept from an earlier flow is dropped.
     */
    public void launchLoadFlow() {
        loaded = null;
        loadFrom(0);
    }

    /**
     * Shows the loaded interstitial, if any. It is shown once: the next show needs a new load.
     */
    public void showLoadedInterstitial() {
        if (loaded == null) {
            return;
        }
        final InterstitialInterface interstitial = loaded;
        loaded = null;
        interstitial.show(new InterstitialInterface.Delegate() {
            @Override
            public void onClosed(InterstitialInterface interstitialInterface) {
                for (int i = 0; i < delegates.size; i++) {
                    delegates.get(i).onInterstitialClosed(InterstitialsController.this);
                }
            }
        });
    }

    /**
     * Loads from the first provider at or after index that the collection holds. The flow ends
     * quietly when no provider is left.
     */
    private void loadFrom(int index) {
        for (int i = index; i < providers.length; i++) {
            final InterstitialInterface interstitial = collection.get(providers[i]);
            if (interstitial != null) {
                final int next = i + 1;
                interstitial.load(new InterstitialInterface.Delegate() {
                    @Override
                    public void onLoaded(InterstitialInterface interstitialInterface) {
                        loaded = interstitialInterface;
                    }

                    @Override
                    public void onNoFill(InterstitialInterface interstitialInterface) {
                        loadFrom(next);
                    }
                });
                return;
            }
        }
    }

    public interface Delegate {
        void onInterstitialClosed(InterstitialsController controller);
    }
}

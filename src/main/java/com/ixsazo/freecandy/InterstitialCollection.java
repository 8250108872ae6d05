package com.ixsazo.freecandy;

import com.badlogic.gdx.utils.Array;

/**
 * The interstitial providers the platform hands to the game, in the order they were added.
 */
public class InterstitialCollection {
    private final Array<InterstitialInterface> interstitials;

    private InterstitialCollection(Array<InterstitialInterface> interstitials) {
        this.interstitials = interstitials;
    }

    /**
     * The first added interstitial with this provider, or null when there is none.
     */
    public InterstitialInterface get(InterstitialInterface.Provider provider) {
        for (int i = 0; i < interstitials.size; i++) {
            if (interstitials.get(i).getProvider() == provider) {
                return interstitials.get(i);
            }
        }
        return null;
    }

    public static class Builder {
        private final Array<InterstitialInterface> interstitials = new Array<InterstitialInterface>();

        public Builder addInterstitial(InterstitialInterface interstitial) {
            interstitials.add(interstitial);
            return this;
        }

        public InterstitialCollection build() {
            return new InterstitialCollection(new Array<InterstitialInterface>(interstitials));
        }
    }
}

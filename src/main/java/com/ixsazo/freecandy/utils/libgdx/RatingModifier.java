package com.ixsazo.freecandy.utils.libgdx;

/**
 * Places and colours a Rating's icons.
 */
public interface RatingModifier {

    void layout(Rating rating, TextureActor[] icons);

    void updateStates(Rating rating, TextureActor[] icons);
}

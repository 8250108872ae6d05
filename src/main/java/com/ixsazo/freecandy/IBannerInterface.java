package com.ixsazo.freecandy;

/**
 * What the game sees of a banner: it loads once at launch, is asked to show about once a second,
 * and reports how much of the screen bottom it covers (0 while not shown).
 */
public interface IBannerInterface {
    void load();

    void show();

    void hide();

    int getVisibleHeight();
}

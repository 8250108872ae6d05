package com.ixsazo.freecandy.utils.fonts;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * A BitmapFont made by FontGenerator. It owns its textures, so dispose() frees them.
 */
public class GeneratedFont extends BitmapFont {

    public GeneratedFont(BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
        super(data, pageRegions, integer);
    }
}

package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.ixsazo.freecandy.utils.libgdx.patch.ParticleEffect;

public final class ParticleEffectUtils {

    private ParticleEffectUtils() {
    }

    /**
     * Loads the effect file, taking each emitter's image from the atlas region of the same name,
     * then scales the effect by scale.
     */
    public static ParticleEffect load(TextureAtlas atlas, FileHandle effectFile, float scale) {
        ParticleEffect effect = new ParticleEffect();
        effect.load(effectFile, atlas);
        effect.scaleEffect(scale);
        return effect;
    }
}

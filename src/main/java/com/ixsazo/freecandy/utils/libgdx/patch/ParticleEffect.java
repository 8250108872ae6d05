package com.ixsazo.freecandy.utils.libgdx.patch;

/**
 * The particle effect type the game uses. The copy constructor gives an independent instance of a
 * loaded effect, sharing its images.
 */
public class ParticleEffect extends com.badlogic.gdx.graphics.g2d.ParticleEffect {

    public ParticleEffect() {
        super();
    }

    public ParticleEffect(ParticleEffect effect) {
        super(effect);
    }
}

package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ixsazo.freecandy.utils.libgdx.patch.ParticleEffect;

/**
 * Runs a particle effect at the actor's position and removes the actor once the effect is
 * complete. The effect is started by the caller.
 */
public class ParticleEffectActor extends Actor {

    private final ParticleEffect effect;

    public ParticleEffectActor(ParticleEffect effect) {
        this.effect = effect;
    }

    public ParticleEffect getEffect() {
        return this.effect;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.effect.setPosition(this.getX(), this.getY());
        this.effect.update(delta);

        if (this.effect.isComplete())
            this.remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Additive emitters change the blend function; the batch gets its own back afterwards.
        int srcFunc = batch.getBlendSrcFunc();
        int dstFunc = batch.getBlendDstFunc();
        int srcFuncAlpha = batch.getBlendSrcFuncAlpha();
        int dstFuncAlpha = batch.getBlendDstFuncAlpha();
        this.effect.draw(batch);
        batch.setBlendFunctionSeparate(srcFunc, dstFunc, srcFuncAlpha, dstFuncAlpha);
    }
}

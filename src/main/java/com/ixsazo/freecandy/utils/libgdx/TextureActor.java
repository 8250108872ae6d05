package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;

/**
 * Draws one region with the actor's colour, origin, scale and rotation. Without a region nothing
 * is drawn. Poolable, so it can be taken with Pools.obtain(TextureActor.class).
 */
public class TextureActor extends Actor implements Pool.Poolable {

    private TextureRegion region;

    public TextureActor() {
    }

    public TextureActor(TextureRegion region) {
        this.setRegion(region);
    }

    /**
     * The actor takes the region's size.
     */
    public void setRegion(TextureRegion region) {
        this.region = region;
        this.setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public TextureRegion getRegion() {
        return this.region;
    }

    /**
     * Sets the size to the region's size times factor. Scale is left as it is.
     */
    public void scaleSize(float factor) {
        this.setSize(this.region.getRegionWidth() * factor, this.region.getRegionHeight() * factor);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (this.region == null)
            return;

        Color color = this.getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(this.region, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(),
                this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
    }

    /**
     * Called when the actor goes back to its pool: leaves it as a new TextureActor().
     */
    @Override
    public void reset() {
        this.clear();
        this.region = null;
        this.setBounds(0f, 0f, 0f, 0f);
        this.setOrigin(0f, 0f);
        this.setScale(1f);
        this.setRotation(0f);
        this.getColor().set(1f, 1f, 1f, 1f);
        this.setVisible(true);
        this.setTouchable(Touchable.enabled);
        this.setName(null);
        this.setUserObject(null);
    }
}

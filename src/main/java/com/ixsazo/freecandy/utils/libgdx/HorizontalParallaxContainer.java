/*
 * Wraps its children around horizontally as they scroll: every checkInterval seconds of
 * accumulated act time, a child wholly past the left edge is moved to the right edge, and one
 * wholly past the right edge is moved to just left of zero.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class HorizontalParallaxContainer extends Group {
    private float stateTime = 0f;
    private float checkInterval;

    public HorizontalParallaxContainer(float checkInterval) {
        this.checkInterval = checkInterval;
    }

    public HorizontalParallaxContainer() {
        this(0f);
    }

    public void setCheckInterval(float checkInterval) {
        this.checkInterval = checkInterval;
    }

    public float getCheckInterval() {
        return this.checkInterval;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.stateTime += delta;

        if (this.stateTime >= checkInterval) {
            Array<Actor> actors = this.getChildren();
            float parentWidth = this.getWidth();

            for (Actor a : actors) {
                float w = a.getWidth();
                float x = a.getX();

                // With width 800, a 100-wide child at x = -101 jumps to 800, and one at 801 jumps
                // to -100.
                if (x < -w)
                    a.setX(parentWidth);
                else if (x > parentWidth)
                    a.setX(-w);
            }

            this.stateTime = 0f;
        }
    }
}

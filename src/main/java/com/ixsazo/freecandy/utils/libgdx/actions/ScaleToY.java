/*
 * Tweens an actor's y scale toward a target. The starting scale is read when the action begins,
 * not when it is obtained, so the value in effect at that moment is the start.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Scales the actor's y scale from its value when the action starts to the given one.
 */
public class ScaleToY extends TemporalAction {

    private float startScaleY;
    private float endScaleY;

    public static ScaleToY obtain(float scaleY, float duration, Interpolation interpolation) {
        ScaleToY action = Actions.action(ScaleToY.class);
        action.endScaleY = scaleY;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        this.startScaleY = this.target.getScaleY();
    }

    @Override
    protected void update(float percent) {
        // From 2 to 1 at percent 0.25 gives 1.75; the x scale is left untouched.
        this.target.setScaleY(this.startScaleY + (this.endScaleY - this.startScaleY) * percent);
    }
}

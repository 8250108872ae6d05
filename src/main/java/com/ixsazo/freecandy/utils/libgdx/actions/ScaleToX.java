/*
 * Tweens an actor's x scale toward a target. The starting scale is read when the action begins,
 * not when it is obtained, so the value in effect at that moment is the start.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Scales the actor's x scale from its value when the action starts to the given one.
 */
public class ScaleToX extends TemporalAction {

    private float startScaleX;
    private float endScaleX;

    public static ScaleToX obtain(float scaleX, float duration, Interpolation interpolation) {
        ScaleToX action = Actions.action(ScaleToX.class);
        action.endScaleX = scaleX;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        this.startScaleX = this.target.getScaleX();
    }

    @Override
    protected void update(float percent) {
        // From 1 to 0.5 at percent 0.5 gives 0.75; the y scale is left untouched.
        this.target.setScaleX(this.startScaleX + (this.endScaleX - this.startScaleX) * percent);
    }
}

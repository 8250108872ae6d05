/*
 * Tweens an actor's x toward a target x. The start x is read only when the action begins, so
 * earlier actions in a sequence can move the actor first.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor's x from where it is when the action starts to the given x.
 */
public class MoveToX extends TemporalAction {

    private float startX;
    private float endX;

    public static MoveToX obtain(float x, float duration, Interpolation interpolation) {
        MoveToX action = Actions.action(MoveToX.class);
        action.endX = x;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        this.startX = this.target.getX();
    }

    @Override
    protected void update(float percent) {
        // Linear blend on the interpolated percent: start 100, end 300 and percent 0.25 give 150.
        this.target.setX(this.startX + (this.endX - this.startX) * percent);
    }
}

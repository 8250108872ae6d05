/*
 * Tweens an actor's y toward a target y. The start y is read only when the action begins, so
 * earlier actions in a sequence can move the actor first.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor's y from where it is when the action starts to the given y.
 */
public class MoveToY extends TemporalAction {

    private float startY;
    private float endY;

    public static MoveToY obtain(float y, float duration, Interpolation interpolation) {
        MoveToY action = Actions.action(MoveToY.class);
        action.endY = y;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        this.startY = this.target.getY();
    }

    @Override
    protected void update(float percent) {
        // Linear blend on the interpolated percent: start 0, end 200 and percent 0.5 give 100.
        this.target.setY(this.startY + (this.endY - this.startY) * percent);
    }
}

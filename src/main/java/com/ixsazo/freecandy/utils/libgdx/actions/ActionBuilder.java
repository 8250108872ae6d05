package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class ActionBuilder {

    private ActionBuilder() {
    }

    /**
     * One shake: rotates to +degrees, then to -degrees, then back to 0, in duration seconds in
     * all (a quarter, a half and a quarter). The actor turns about its origin.
     */
    public static Action shake(float degrees, float duration) {
        return Actions.sequence(
                Actions.rotateTo(degrees, duration / 4f),
                Actions.rotateTo(-degrees, duration / 2f),
                Actions.rotateTo(0f, duration / 4f));
    }
}

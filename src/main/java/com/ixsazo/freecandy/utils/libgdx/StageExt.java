package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * A Stage on a StretchViewport whose registered actors are kept in front of anything added later.
 */
public final class StageExt extends Stage {

    /**
     * This flag is static and shared by every stage. It is true only while super.cancelTouchFocusExcept
     * runs, so listeners receiving the cancel can check isTouchCanceled().
     */
    private static boolean touchCanceled = false;

    public static boolean isTouchCanceled() {
        return touchCanceled;
    }

    private final Array<Actor> persistiveActors = new Array<>(0);

    public StageExt() {
        super();
    }

    public StageExt(float width, float height, boolean keepAspectRatio) {
        super(new StretchViewport(width, height));
    }

    public StageExt(float width, float height, boolean keepAspectRatio, SpriteBatch batch) {
        super(new StretchViewport(width, height), batch);
    }

    @Override
    public void cancelTouchFocusExcept(EventListener listener, Actor actor) {
        // Mark it canceled for informative purpose
        touchCanceled = true;

        super.cancelTouchFocusExcept(listener, actor);

        // Unmark the flag
        touchCanceled = false;
    }

    /** This actor will always be the last one.
     * @param actor persistive Actor */
    public void addPersistiveActor(Actor actor) {
        // Registering does not add the actor to the stage. It is only moved to the front on the
        // next addActor.
        this.persistiveActors.add(actor);
    }

    public void removePersistiveActor(Actor actor, boolean identity) {
        this.persistiveActors.removeValue(actor, identity);
    }

    @Override
    public void addActor(Actor actor) {
        // After every add, the registered actors are brought forward in list order, so the last
        // one registered ends up on top.
        super.addActor(actor);

        // Move persistive Actors to last always
        for (Actor a : this.persistiveActors)
            a.toFront();
    }
}

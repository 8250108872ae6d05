package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * On a click, runs the decoration (if any) and then touched().
 */
public abstract class TouchListener extends ClickListener {

    private final TouchDecoration decoration;

    /**
     * @param decoration may be null for a silent tap.
     */
    public TouchListener(TouchDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (this.decoration != null)
            this.decoration.decorate();

        this.touched();
    }

    public abstract void touched();
}

package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A Group drawn without its own transform: children are drawn straight at the group's position,
 * so its scale and rotation are not applied to them.
 */
public class StaticGroup extends Group {

    public StaticGroup() {
        this.setTransform(false);
    }
}

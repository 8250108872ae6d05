/*
 * Utilities for libGDX scene2d `Group` trees. Recursive methods walk the whole subtree to strip
 * actions and listeners or detach actors. `ascendantToLocalCoordinates` maps a point from an
 * ancestor's space down into a descendant's space. The find methods measure the bounding box of a
 * group's direct children in the group's own coordinates, and the pack methods use that box with
 * `translate` to make the group fit its children. The other methods apply one call to each direct
 * child. The only instance state is the scratch stack used by `ascendantToLocalCoordinates`, so
 * calls on one instance share it.
 */
package com.ixsazo.freecandy.utils.utils;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;

public final class SceneUtils {

    /**
     * Scratch stack of parents for ascendantToLocalCoordinates. Each call pops every entry it
     * pushed, so the stack is empty again between calls.
     */
    private final Array<Group> temporalContainer = new Array<>(0);

    // Act
    public void recursiveClear(final Group group) {
        // Clears the group's own actions and listeners, then visits each child. A child group is
        // handled by recursion and a leaf is cleared; either way the child is then detached. The
        // group passed in stays attached to its own parent.
        group.clearActions();
        group.clearListeners();
        final SnapshotArray<Actor> children = group.getChildren();
        // Iterates a copied array because each actor.remove() below takes the child out of the
        // live children list.
        for (final Actor actor : children.toArray()) {
            if (actor instanceof Group) {
                recursiveClear((Group) actor);
            } else {
                actor.clear();
            }

            actor.remove();
        }
    }

    public SceneUtils recursiveClearChildren(final Group group) {
        // Detaches every leaf, depth first. Each nested group removes itself at the end of its own
        // recursive call, and so does the root group passed in. Actions and listeners are left in
        // place. Returns this for chaining.
        final SnapshotArray<Actor> children = group.getChildren();
        for (final Actor actor : children.toArray()) {
            if (actor instanceof Group) {
                recursiveClearChildren((Group) actor);
            } else {
                actor.remove();
            }
        }

        group.remove();
        return this;
    }

    public SceneUtils recursiveClearActions(final Group group) {
        // Clears actions on the group and on every descendant. Nothing is removed, so the live
        // children array can be iterated directly.
        group.clearActions();
        final SnapshotArray<Actor> children = group.getChildren();
        for (final Actor actor : children) {
            if (actor instanceof Group) {
                recursiveClearActions((Group) actor);
            } else {
                actor.clearActions();
            }
        }

        return this;
    }

    public SceneUtils recursiveClearListeners(final Group group) {
        // Same walk as recursiveClearActions, but clears listeners on the group and all its
        // descendants.
        group.clearListeners();
        final SnapshotArray<Actor> children = group.getChildren();
        for (final Actor actor : children) {
            if (actor instanceof Group) {
                recursiveClearListeners((Group) actor);
            } else {
                actor.clearListeners();
            }
        }
        return this;
    }
    // Act

    // Util
    public Vector2 ascendantToLocalCoordinates(final Actor child, final Actor ascendant, final Vector2 ascendantCoords) {
        // Converts ascendantCoords, given in the space of ascendant, into child's local space, and
        // returns the same mutated vector. Parents from child's parent up to, but not including,
        // ascendant are pushed, then popped so the outermost is applied first. For ascendant > A >
        // B > child the stack is [B, A]: A converts first, then B, then child. If ascendant is the
        // direct parent, the stack stays empty and only the final conversion runs.
        final Array<Group> temporalContainer = this.temporalContainer;
        Group parent = child.getParent();

        // Collect the parents below the ascendant, then convert from the outermost one inwards
        while (parent != null && parent != ascendant) {
            temporalContainer.add(parent);
            parent = parent.getParent();
        }

        // The size is read before the loop because each pop shrinks temporalContainer.size.
        final int size = temporalContainer.size;
        for (int i = 0; i < size; i++) {
            temporalContainer.pop().parentToLocalCoordinates(ascendantCoords);
        }
        return child.parentToLocalCoordinates(ascendantCoords);
    }
    // Util

    // Scene
    public void verticalCenter(final Group group, final boolean scaled) {
        // Moves each direct child vertically so it is centred in the group's height; x is not
        // touched. Scaled example with the scale origin at the actor's bottom (originY 0): group
        // height 100, actor height 20, scaleY 2 gives y = 50 - 20 = 30, so the 40-high drawn
        // extent spans 30 to 70.
        final Array<Actor> actors = group.getChildren();
        final float groupCenter = group.getHeight() / 2f;
        if (scaled) {
            for (final Actor actor : actors) {
                actor.setY(groupCenter - actor.getHeight() / 2f * actor.getScaleY());
            }
        } else {
            for (final Actor actor : actors) {
                actor.setY(groupCenter - actor.getHeight() / 2f);
            }
        }
    }
    public void horizontalCenter(final Group group, final boolean scaled) {
        // Horizontal counterpart of verticalCenter, using the group's width and each child's width
        // and scaleX; y is not touched.
        final Array<Actor> actors = group.getChildren();
        final float groupCenter = group.getWidth() / 2f;
        if (scaled) {
            for (final Actor actor : actors) {
                actor.setX(groupCenter - actor.getWidth() / 2f * actor.getScaleX());
            }
        } else {
            for (final Actor actor : actors) {
                actor.setX(groupCenter - actor.getWidth() / 2f);
            }
        }
    }

    /**
     * Multiply size by the factor.
     *
     * @param factor in case of 2, will double size of all children. Example of use, resize all images by 2 times.
     */
    public void scaleSize(final Group group, float factor) {
        // Changes width and height, not the scale properties, and leaves positions as they are, so
        // each child grows from its bottom-left corner: 30x10 with factor 2 becomes 60x20.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setSize(actor.getWidth() * factor, actor.getHeight() * factor);
        }
    }

    public float findWidth(final Group group) {
        // Horizontal span of the direct children's unscaled boxes. Children at x = -5 (w 5) and x
        // = 10 (w 20) give minX -5, maxRight 30, width 35. With no children the sentinels remain,
        // and -MAX_VALUE - MAX_VALUE overflows to negative infinity.
        float minX = Float.MAX_VALUE;
        float maxRight = -Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorX = actor.getX();
            final float actorRight = actorX + actor.getWidth();

            if (actorX < minX) {
                minX = actorX;
            }

            if (actorRight > maxRight) {
                maxRight = actorRight;
            }
        }
        return maxRight - minX; // idc if width negative
    }

    public float findHeight(final Group group) {
        // Vertical counterpart of findWidth, from y and y + height of each direct child.
        float minY = Float.MAX_VALUE;
        float maxTop = -Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorY = actor.getY();
            final float actorTop = actorY + actor.getHeight();

            if (actorY < minY) {
                minY = actorY;
            }

            if (actorTop > maxTop) {
                maxTop = actorTop;
            }
        }
        return maxTop - minY; // idc if height negative
    }

    public Vector2 findSize(final Group group, final Vector2 container) {
        // Computes width and height together in one pass. It writes them into the x and y of the
        // caller's vector and returns that vector, so one instance can be reused.
        float minX = Float.MAX_VALUE;
        float maxRight = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxTop = -Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorX = actor.getX();
            final float actorRight = actorX + actor.getWidth();
            final float actorY = actor.getY();
            final float actorTop = actorY + actor.getHeight();

            if (actorY < minY) {
                minY = actorY;
            }

            if (actorTop > maxTop) {
                maxTop = actorTop;
            }

            if (actorX < minX) {
                minX = actorX;
            }

            if (actorRight > maxRight) {
                maxRight = actorRight;
            }
        }

        container.x = maxRight - minX;
        container.y = maxTop - minY;
        return container;
    }

    public float findLeft(final Group group) {
        // Smallest child x. Returns Float.MAX_VALUE when the group has no children.
        float minX = Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorX = actor.getX();
            if (actorX < minX) {
                minX = actorX;
            }
        }
        return minX;
    }

    public float findRight(final Group group) {
        // Largest child right edge (x + width). Returns -Float.MAX_VALUE when the group has no
        // children.
        float maxRight = -Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorRight = actor.getRight();

            if (actorRight > maxRight) {
                maxRight = actorRight;
            }
        }
        return maxRight;
    }

    public float findTop(final Group group) {
        // Largest child top edge (y + height). Returns -Float.MAX_VALUE when the group has no
        // children.
        float maxTop = -Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorTop = actor.getTop();

            if (actorTop > maxTop) {
                maxTop = actorTop;
            }
        }
        return maxTop;
    }

    public float findBottom(final Group group) {
        // Smallest child y. Returns Float.MAX_VALUE when the group has no children.
        float minY = Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorY = actor.getY();

            if (actorY < minY) {
                minY = actorY;
            }
        }
        return minY;
    }

    public Vector2 findPosition(final Group group, final Vector2 container) {
        // Bottom-left corner of the children's bounding box, written into the caller's vector.
        // Both fields stay Float.MAX_VALUE when the group has no children.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorX = actor.getX();
            final float actorY = actor.getY();

            if (actorY < minY) {
                minY = actorY;
            }

            if (actorX < minX) {
                minX = actorX;
            }
        }

        container.x = minX;
        container.y = minY;
        return container;
    }

    public Rectangle findHorizontalBounds(final Group group, final Rectangle container) {
        // Writes only x and width of the caller's rectangle; its y and height are left as they
        // came in.
        float minX = Float.MAX_VALUE;
        float maxRight = -Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorX = actor.getX();
            final float actorRight = actorX + actor.getWidth();

            if (actorX < minX) {
                minX = actorX;
            }

            if (actorRight > maxRight) {
                maxRight = actorRight;
            }
        }

        // Group bounds = bounding box of its children
        container.x = minX;
        container.width = maxRight - minX; // idc if width negative
        return container;
    }

    public Rectangle findVerticalBounds(final Group group, final Rectangle container) {
        // Writes only y and height of the caller's rectangle; its x and width are left as they
        // came in.
        float minY = Float.MAX_VALUE;
        float maxTop = -Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorY = actor.getY();
            final float actorTop = actorY + actor.getHeight();

            if (actorY < minY) {
                minY = actorY;
            }

            if (actorTop > maxTop) {
                maxTop = actorTop;
            }
        }

        // Group bounds = bounding box of its children
        container.y = minY;
        container.height = maxTop - minY; // idc if height negative
        return container;
    }

    public Rectangle findBounds(final Group group, final Rectangle container) {
        // Full bounding box of the direct children, from their unscaled, unrotated x, y, width and
        // height.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxRight = -Float.MAX_VALUE;
        float maxTop = -Float.MAX_VALUE;

        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            final float actorX = actor.getX();
            final float actorY = actor.getY();
            final float actorRight = actorX + actor.getWidth();
            final float actorTop = actorY + actor.getHeight();

            if (actorX < minX) {
                minX = actorX;
            }

            if (actorRight > maxRight) {
                maxRight = actorRight;
            }

            if (actorY < minY) {
                minY = actorY;
            }

            if (actorTop > maxTop) {
                maxTop = actorTop;
            }
        }

        // Group bounds = bounding box of its children
        container.x = minX;
        container.y = minY;
        container.width = maxRight - minX; // idc if width negative
        container.height = maxTop - minY; // idc if height negative
        return container;
    }

    public void pack(final Group group) {
        // Moves the group by the children's box offset and shifts the children back by the same
        // amount, so the box starts at (0,0) in the group. For a group at (100,100) whose
        // children's box is at (10,5) and 50x40, the group ends at (110,105) with size 50x40. The
        // offset matches visually when the group is unscaled and unrotated. With no children the
        // offsets are the MAX_VALUE sentinels. The pooled rectangle is freed at the end and not
        // kept.
        final Rectangle pooled = findBounds(group, Pools.obtain(Rectangle.class));
        group.moveBy(pooled.x, pooled.y);
        translate(group, -pooled.x, -pooled.y);
        group.setSize(pooled.width, pooled.height);
        Pools.free(pooled);
    }

    public void packHorizontally(final Group group) {
        // Same as pack, restricted to x and width; y and height of the group are unchanged.
        final Rectangle pooled = findHorizontalBounds(group, Pools.obtain(Rectangle.class));
        group.moveBy(pooled.x, 0);
        translate(group, -pooled.x, 0);
        group.setWidth(pooled.width);
        Pools.free(pooled);
    }

    public void packVertically(final Group group) {
        // Same as pack, restricted to y and height; x and width of the group are unchanged.
        final Rectangle container = findVerticalBounds(group, Pools.obtain(Rectangle.class));
        group.moveBy(0, container.y);
        translate(group, 0, -container.y);
        group.setHeight(container.height);
        Pools.free(container);
    }
    // Scene

    // Cyrcl - Scene
    public void setTouchable(final Group group, final Touchable touchable) {
        // Applies only to direct children; neither the group itself nor deeper descendants change.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setTouchable(touchable);
        }
    }
    // Act
    public void addAction(final Group group, final Action action) {
        // Hands the same Action object to each direct child in turn.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.addAction(action);
        }
    }

    public void addListener(final Group group, final EventListener listener) {
        // Registers the one listener instance on every direct child, so removeListener with that
        // same instance takes it off again.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.addListener(listener);
        }
    }

    public void addCaptureListener(final Group group, final EventListener listener) {
        // Capture-phase counterpart of addListener, applied to each direct child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.addCaptureListener(listener);
        }
    }

    public void clear(final Group group) {
        // Calls clear on each direct child. For a child that is itself a Group, Group.clear also
        // removes that child's own children.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.clear();
        }
    }

    public void clearActions(final Group group) {
        // Clears actions on direct children only; recursiveClearActions also covers the group
        // itself and deeper levels.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.clearActions();
        }
    }

    public void clearListeners(final Group group) {
        // Clears listeners on direct children only; recursiveClearListeners also covers the group
        // itself and deeper levels.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.clearListeners();
        }
    }

    public void removeAction(final Group group, final Action action) {
        // Removes the given action from each direct child that holds it.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.removeAction(action);
        }
    }

    public void removeListener(final Group group, final EventListener listener) {
        // Undoes addListener by removing the same listener instance from each direct child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.removeListener(listener);
        }
    }

    public void removeCaptureListener(final Group group, final EventListener listener) {
        // Undoes addCaptureListener by removing the same listener instance from each direct child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.removeCaptureListener(listener);
        }
    }

    public void remove(final Group group) {
        // Empties the group but leaves it attached. A copied array is iterated because each remove
        // shrinks the live children list.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors.toArray()) {
            actor.remove();
        }
    }
    // Act
    
    public void setOriginX(final Group group, final float originX) {
        // Sets the same absolute originX on every direct child; it is not an offset.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setOriginX(originX);
        }
    }

    public void setOriginY(final Group group, final float originY) {
        // Sets the same absolute originY on every direct child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setOriginY(originY);
        }
    }

    public void setOrigin(final Group group, final float originX, final float originY) {
        // Sets both origin coordinates to the same values on every direct child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setOrigin(originX, originY);
        }
    }

    public void setX(final Group group, final float x) {
        // Gives every direct child the same x, stacking them on one vertical line; use translate
        // to shift them instead.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setX(x);
        }
    }

    public void setY(final Group group, final float y) {
        // Gives every direct child the same y.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setY(y);
        }
    }

    public void setPosition(final Group group, final float x, final float y) {
        // Places every direct child at the same position in group coordinates.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setPosition(x, y);
        }
    }

    public void setRotation(final Group group, float degrees) {
        // Sets an absolute rotation on each child, replacing its current one; rotate adds instead.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setRotation(degrees);
        }
    }

    public void setScaleX(final Group group, final float scaleX) {
        // Sets an absolute scaleX on each child; scale adds to the current value instead.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setScaleX(scaleX);
        }
    }

    public void setScaleY(final Group group, final float scaleY) {
        // Sets an absolute scaleY on each child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setScaleY(scaleY);
        }
    }

    public void setScale(final Group group, final float scaleX, final float scaleY) {
        // Sets absolute scaleX and scaleY on each child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setScale(scaleX, scaleY);
        }
    }
    public void setScale(final Group group, final float scale) {
        // Uniform form: one value sets both scaleX and scaleY on each child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setScale(scale);
        }
    }

    public void setWidth(final Group group, final float width) {
        // Sets the same width on each child; positions stay, so children widen to the right.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setWidth(width);
        }
    }

    public void setHeight(final Group group, final float height) {
        // Sets the same height on each child; positions stay, so children grow upward.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setHeight(height);
        }
    }

    public void setSize(final Group group, final float width, final float height) {
        // Sets the same width and height on each child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.setSize(width, height);
        }
    }

    // Translate - Scene
    public void translate(final Group group, final float x, final float y) {
        // Shifts each direct child by the offset, keeping their relative layout; the pack methods
        // call this to move children opposite to the group.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.moveBy(x, y);
        }
    }

    public void scale(final Group group, final float x, final float y) {
        // scaleBy adds to the current scale rather than multiplying it: scaleX 1 with x = 0.5
        // becomes 1.5.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.scaleBy(x, y);
        }
    }

    public void scale(final Group group, final float xAndY) {
        // Adds the same amount to both scale factors of each child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.scaleBy(xAndY);
        }
    }

    // Cyrcl - Scene
    public void rotate(final Group group, final float degrees) {
        // Adds degrees to each child's current rotation.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.rotateBy(degrees);
        }
    }

    // Scene
    public void size(final Group group, final float x, final float y) {
        // sizeBy adds to width and height rather than multiplying them: 30x10 with (5, 2) becomes
        // 35x12.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.sizeBy(x, y);
        }
    }

    public void size(final Group group, final float xAndY) {
        // Adds the same amount to both width and height of each child.
        final Array<Actor> actors = group.getChildren();
        for (final Actor actor : actors) {
            actor.sizeBy(xAndY);
        }
    }
    // Scene
    // Translate
}

/*
 * Fills its area with a grid of pooled TextureActor tiles cut from one pattern region, starting at
 * the origin. Each of setWidth, setHeight and setSize frees the old tiles back to the libGDX pool
 * and builds a new grid from the current width and height, so the tiles are rebuilt on every size
 * change. setPattern triggers the same rebuild through setSize. While the pattern is null, the
 * size still changes but the existing tiles are left as they are.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

public final class StaticActorPattern extends StaticGroup {

    /**
     * Tracks only the tiles this class created, so a rebuild frees exactly those and leaves any
     * other children of the group alone.
     */
    private final Array<TextureActor> actors = new Array<>(0);

    private TextureRegion pattern;

    public StaticActorPattern(TextureRegion patternRegion) {
        this.pattern = patternRegion;
    }

    public StaticActorPattern() {
        this(null);
    }

    public void setPattern(TextureRegion patternRegion) {
        this.pattern = patternRegion;
        setSize(this.getWidth(), this.getHeight());
    }

    public TextureRegion getPattern() {
        return this.pattern;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);

        if (this.pattern != null) {
            for (TextureActor a : this.actors) {
                // Each tile is detached from this group before going back to the pool, so a pooled
                // actor never keeps a parent when it is obtained again.
                a.remove();
                Pools.free(a);
            }
            this.actors.clear();

            float patternWidth = this.pattern.getRegionWidth();
            float patternHeight = this.pattern.getRegionHeight();
            // Counts round up so the grid covers the whole area: width 100 with a 32-wide region
            // gives 4 columns, the last ending at 128 and hanging past the edge. A zero size gives
            // no tiles.
            int xCount = MathUtils.ceil(width / patternWidth);
            int yCount = MathUtils.ceil(this.getHeight() / patternHeight);
            // Make sure every actor has same color
            Color color = this.getColor();

            for (int iy = 0; iy < yCount; iy++) {
                for (int ix = 0; ix < xCount; ix++) {
                    TextureActor ta = Pools.obtain(TextureActor.class);
                    ta.setRegion(this.pattern);
                    ta.setPosition(ix * patternWidth, iy * patternHeight);
                    // The color is read at rebuild time, so a later change to the group's color
                    // does not reach the tiles until the next resize.
                    ta.setColor(color);

                    super.addActor(ta);
                    this.actors.add(ta);
                }
            }
        }
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);

        if (this.pattern != null) {
            for (TextureActor a : this.actors) {
                a.remove();
                Pools.free(a);
            }
            this.actors.clear();

            float patternWidth = this.pattern.getRegionWidth();
            float patternHeight = this.pattern.getRegionHeight();
            int xCount = MathUtils.ceil(this.getWidth() / patternWidth);
            int yCount = MathUtils.ceil(height / patternHeight);
            // Make sure every actor has same color
            Color color = this.getColor();

            for (int iy = 0; iy < yCount; iy++) {
                for (int ix = 0; ix < xCount; ix++) {
                    TextureActor ta = Pools.obtain(TextureActor.class);
                    ta.setRegion(this.pattern);
                    ta.setPosition(ix * patternWidth, iy * patternHeight);
                    ta.setColor(color);

                    super.addActor(ta);
                    this.actors.add(ta);
                }
            }
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        if (this.pattern != null) {
            for (TextureActor a : this.actors) {
                a.remove();
                Pools.free(a);
            }
            this.actors.clear();

            float patternWidth = this.pattern.getRegionWidth();
            float patternHeight = this.pattern.getRegionHeight();
            int xCount = MathUtils.ceil(width / patternWidth);
            int yCount = MathUtils.ceil(height / patternHeight);
            // Make sure every actor has same color
            Color color = this.getColor();

            for (int iy = 0; iy < yCount; iy++) {
                for (int ix = 0; ix < xCount; ix++) {
                    TextureActor ta = Pools.obtain(TextureActor.class);
                    ta.setRegion(this.pattern);
                    ta.setPosition(ix * patternWidth, iy * patternHeight);
                    ta.setColor(color);

                    super.addActor(ta);
                    this.actors.add(ta);
                }
            }
        }
    }
}

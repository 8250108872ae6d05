package com.ixsazo.freecandy.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.libgdx.TouchListener;

/**
 * One cell of the GameBoard. An on cell shows its pebble; an off cell draws nothing but still
 * takes taps, so it is hidden by alpha 0 and never by setVisible(false). A tap explodes the cell
 * on the board and counts the move. A wall (not interactive) takes no taps, but while the board
 * makes walls every cell does.
 */
public final class Toggle extends Actor implements Pool.Poolable {
    private static final float FLIP_DURATION = 0.2f;
    /**
     * Scale an animated flip grows from or shrinks to. It is never 0, because a zero scale
     * makes the actor impossible to hit.
     */
    private static final float FLIP_SCALE = 0.5f;

    private final GameBoard board;
    private final Presets presets;

    private TextureRegionDrawable drawable = null;
    private boolean interactive = false;
    private boolean on = false;
    private int boardX = 0;
    private int boardY = 0;

    public Toggle(GameBoard board, Presets presets) {
        this.board = board;
        this.presets = presets;

        addListener(new TouchListener(presets.toggleTouchDecoration) {
            @Override
            public void touched() {
                Toggle.this.board.explode(boardX, boardY);
                Toggle.this.board.touch();
            }
        });
    }

    public void init(TextureRegionDrawable drawable, boolean interactive, boolean on) {
        this.drawable = drawable;
        this.interactive = interactive;
        this.on = on;
        show();
    }

    public boolean isOn() {
        return on;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Flips the cell with a short scale and fade and the toggle sound.
     */
    public void toggle() {
        on = !on;
        XAudio.playSound(presets.resources.toggleSfx);
        clearActions();
        if (on) {
            setScale(FLIP_SCALE);
            getColor().a = 0f;
            addAction(Actions.parallel(Actions.scaleTo(1f, 1f, FLIP_DURATION, Interpolation.swingOut),
                    Actions.fadeIn(FLIP_DURATION)));
        } else {
            setScale(1f);
            getColor().a = 1f;
            // Back to full scale once faded out, so the empty cell keeps its whole tap area.
            addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(FLIP_SCALE, FLIP_SCALE, FLIP_DURATION),
                    Actions.fadeOut(FLIP_DURATION)), Actions.scaleTo(1f, 1f)));
        }
    }

    public void silentToggle() {
        on = !on;
        show();
    }

    public void turnOn() {
        if (!on) {
            toggle();
        }
    }

    public void turnOff() {
        if (on) {
            toggle();
        }
    }

    public void silentTurnOn() {
        on = true;
        show();
    }

    /**
     * A null drawable draws nothing.
     */
    public void setDrawable(TextureRegionDrawable drawable) {
        this.drawable = drawable;
    }

    public void updatePosition(int x, int y) {
        boardX = x;
        boardY = y;
    }

    public int getBoardX() {
        return boardX;
    }

    public int getBoardY() {
        return boardY;
    }

    /**
     * Shows the current state at once, without animation.
     */
    private void show() {
        clearActions();
        setScale(1f);
        getColor().a = on ? 1f : 0f;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return interactive || board.isMakingWalls() ? super.hit(x, y, touchable) : null;
    }

    @Override
    protected void sizeChanged() {
        // Flips scale around the centre.
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        if (drawable == null || color.a <= 0f) return;
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        drawable.draw(batch, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }

    /**
     * Called by the pool when the board frees this toggle. It leaves the board, so cells of a
     * larger previous board are not left behind.
     */
    @Override
    public void reset() {
        clearActions();
        remove();
    }
}

/*
 * Runs a square puzzle grid of pooled Toggle actors inside a scene2d Group and reports moves, wins
 * and losses to a GameBoardListener. setBoardSize clears the grid, fills it with boardWidth times
 * boardHeight toggles from the pool and lays them out, and any resize of the group lays them out
 * again. explode flips a cell and its four neighbours, or in wall mode switches one cell between
 * toggle and wall. touch spends a move and decides the outcome. draw paints the board image and
 * faint grid lines with the same geometry as layout, then the toggles on top.
 */
package com.ixsazo.freecandy.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.utils.debug.Log;

public final class GameBoard extends Group {
    /**
     * Both sizes start at 0 and are changed only together by setBoardSize, so a built board is
     * always square.
     */
    private int boardWidth = 0;
    private int boardHeight = 0;
    private final Color boardColor = new Color(1, 1, 1, 1f);

    /**
     * Cells are stored flat, one column after another; getToggle maps (x, y) to index boardWidth *
     * x + y.
     */
    private final Array<Toggle> toggles = new Array<>(100);

    /**
     * Toggles are recycled across boards: reset frees them here and setBoardSize obtains them
     * again. New ones bound to this board are created only when the pool is empty.
     */
    private final Pool<Toggle> togglePool = new Pool<Toggle>(10) {
        @Override
        public Toggle newObject() {
            return new Toggle(GameBoard.this, presets);
        }
    };

    private final TextureRegionDrawable[] toggleRegions;

    private final TextureRegion board;
    private final TextureRegion line;
    /**
     * Thickness of the grid lines, 30% of the preset small space.
     */
    private final float lineSize;
    /**
     * Drawable given to cells that setInteractive turns into walls; it stays null until
     * setWallRegion is called.
     */
    private TextureRegionDrawable wallRegion = null;
    /**
     * When true, touch returns at once, so no move is spent and no win or loss is reported.
     */
    private boolean dev = false;
    private int movesLeft = 0;

    /**
     * Wall mode is switched by setMakeWalls and cleared by reset. While it is on, explode flips a
     * single cell between toggle and wall instead of the cross pattern.
     */
    private boolean makeWalls = false;

    private final Presets presets;
    private final GameBoardListener listener;

    public GameBoard(Presets presets, GameBoardListener listener) {
        line = presets.resources.block;
        lineSize = presets.smallSpace * 0.3f;
        this.presets = presets;
        this.listener = listener;

        toggleRegions = new TextureRegionDrawable[presets.resources.toggles.length];
        for (int i = 0, n = toggleRegions.length; i < n; i++) {
            toggleRegions[i] = new TextureRegionDrawable(presets.resources.toggles[i]);
        }

        board = presets.resources.board;
        // With transform off, the group draws in its parent's coordinates, which is why draw adds
        // getX and getY to the grid offsets.
        setTransform(false);
    }

    public void setMoves(int moves) {
        this.movesLeft = moves;
        // The listener is told right away so the shown count matches the new budget.
        this.listener.onGameMove(movesLeft);
    }

    /**
     * The board counts as cleared when no interactive toggle is on. Walls are ignored even though
     * setInteractive turns them on.
     */
    private boolean isEmpty() {
        for (Toggle toggle : toggles) {
            if (toggle.isOn() && toggle.isInteractive()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each touch costs one move. At 1 move left the count drops to 0: the game is won with 0 moves
     * if the board is clear and lost otherwise. At 0 the count drops to -1 and the game is lost.
     * At 3 with a clear board it drops to 2 and reports onGameWin(2).
     */
    protected void touch() {
        if (dev) return;
        movesLeft--;
        listener.onGameMove(movesLeft);
        if ( movesLeft == 0) {
            if (isEmpty()) {
               listener.onGameWin(0);
            } else {
                listener.onGameLost("Try Again!");
            }
        } else if (movesLeft < 0) {
            listener.onGameLost("Try Again!");
        } else if (isEmpty()) {
            listener.onGameWin(movesLeft);
        }

    }

    public void setDev(boolean dev) {
        this.dev = dev;
    }

    public TextureRegionDrawable[] getToggleRegions() {
        return toggleRegions;
    }

    public void setWallRegion(TextureRegionDrawable wallRegion) {
        this.wallRegion = wallRegion;
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        layout();
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        layout();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        layout();
    }

    /**
     * Fits the board image into the group, squares it by its shorter side and shrinks it by
     * mediumSpace to get the grid. For a 400x300 image in an 800x800 group, fit gives 800x600 and
     * the grid becomes 600 minus mediumSpace, centred. Each tile is then gridSize / boardWidth
     * wide.
     */
    private void layout() {
        float width = getWidth();
        float height = getHeight();

        Vector2 size = Scaling.fit.apply(board.getRegionWidth(), board.getRegionHeight(), width, height);

        float backgroundWidth = size.x;
        float backgroundHeight = size.y;

        if (backgroundWidth > backgroundHeight) {
            backgroundWidth = backgroundHeight;
        } else {
            backgroundHeight = backgroundWidth;
        }

        float gridSize = backgroundWidth - presets.mediumSpace;

        float gridX = width / 2f - gridSize / 2f;
        float gridY = height / 2f - gridSize / 2f;

        float gridTileWidth = gridSize / boardWidth;
        float gridTileHeight = gridSize / boardHeight;

        // Toggle size comes from the whole group size rather than the grid and is scaled to 80%.
        // Each toggle is then centred in its grid tile.
        float toggleSize = width / boardWidth;
        float toggleHeight = height / boardHeight;

        // With a board size of 0 these loops never run, so the infinite tile sizes from the float
        // divisions above go unused.
        for (int x = 0, n1 = boardWidth; x < n1; x++) {
            for (int y = 0, n2 = boardHeight; y < n2; y++) {
                Toggle toggle = getToggle(x, y);
                toggle.setSize(toggleSize * 0.8f, toggleHeight * 0.8f);
                toggle.setPosition(x * gridTileWidth + gridX + gridTileWidth / 2 - toggle.getWidth() / 2,
                        y * gridTileHeight + gridY + gridTileHeight / 2 - toggle.getHeight() / 2);
                // Passes the toggle its board cell after its pixel position is set.
                toggle.updatePosition(x, y);
            }
        }
    }

    public void setBoardSize(int size) {
        // reset returns the previous toggles to the pool and clears wall mode, so a new board
        // starts without walls.
        reset();

        boardWidth = size;
        boardHeight = size;

        Array<Toggle> toggles = this.toggles;
        for (int i = 0, n = boardWidth * boardHeight; i < n; i++) {
            Toggle toggle = togglePool.obtain();
            toggles.add(toggle);
            // MathUtils.random(n) is inclusive, so every index from 0 to length-1 can be picked as
            // a cell's look.
            toggle.init(toggleRegions[MathUtils.random(toggleRegions.length - 1)], true, false);
            addActor(toggle);
        }

        layout();
    }

    public void printDebug() {
        for (int x = 0, n1 = boardWidth; x < n1; x++) {
            for (int y = 0, n2 = boardHeight; y < n2; y++) {
                Toggle toggle = getToggle(x, y);
                Log.trace(this, "++++PRINT TOGGLE++++");
                Log.trace(this, "Loop position", x, y);
                Log.trace(this, "Toggle position", toggle.getX(), toggle.getY());
                Log.trace(this, "Toggle board position", toggle.getBoardX(), toggle.getBoardY());
                Log.trace(this, "Toggle interactivity", toggle.isInteractive());
                Log.trace(this, "Toggle on", toggle.isOn());
            }
        }

    }

    public void setBoardColor(Color color) {
        this.boardColor.set(color);
    }

    /**
     * Flips the same cross of cell and neighbours as explode, but through silentToggle, which
     * skips off-board neighbours and non-interactive cells.
     */
    public void silentExplode(int x, int y) {
        if (isValidPosition(x, y)) {
            silentToggle(x, y);
            silentToggle(x + 1, y);
            silentToggle(x - 1, y);
            silentToggle(x, y + 1);
            silentToggle(x, y - 1);
        }
    }

    /**
     * Only a valid centre cell is acted on, and toggle filters out off-board neighbours. In wall
     * mode the cell is toggled first, while its current interactivity still applies, and only then
     * is its interactivity flipped.
     */
    public void explode(int x, int y) {
        if (isValidPosition(x, y)) {
            if (makeWalls) {
                toggle(x, y);
                setInteractive(x, y, !getToggle(x, y).isInteractive());
            } else {
                toggle(x, y);
                toggle(x + 1, y);
                toggle(x - 1, y);
                toggle(x, y + 1);
                toggle(x, y - 1);
            }
        }

    }

    /**
     * Non-interactive cells are left unchanged.
     */
    public void silentToggle(int x, int y) {
        if (isValidPosition(x, y)) {
            Toggle toggle = getToggle(x, y);
            if (toggle.isInteractive()) {
                toggle.silentToggle();
            }
        }
    }

    /**
     * Non-interactive cells are left unchanged.
     */
    public void toggle(int x, int y) {
        if (isValidPosition(x, y)) {
            Toggle toggle = getToggle(x, y);
            if (toggle.isInteractive()) {
                toggle.toggle();
            }
        }
    }

    /**
     * Unlike toggle, turnOn and turnOff act on a cell whether or not it is interactive.
     */
    public void turnOn(int x, int y) {
        if (isValidPosition(x, y)) {
            getToggle(x, y).turnOn();
        }
    }

    public void turnOff(int x, int y) {
        if (isValidPosition(x, y)) {
            getToggle(x, y).turnOff();
        }
    }

    /**
     * The cell is turned on silently in both cases. An interactive cell then gets a fresh random
     * toggle look, and a non-interactive one gets wallRegion.
     */
    public void setInteractive(int x, int y, boolean interactive) {
        if (isValidPosition(x, y)) {
            Toggle toggle = getToggle(x, y);
            toggle.silentTurnOn();
            toggle.setInteractive(interactive);
            if (interactive) {
                toggle.setDrawable(toggleRegions[MathUtils.random(toggleRegions.length - 1)]);
            } else {
                toggle.setDrawable(wallRegion);
            }
        }
    }

    /**
     * Every toggle is made non-interactive before it goes back to the pool.
     */
    public void reset() {
        Array<Toggle> toggles = this.toggles;
        for (Toggle toggle : toggles) {
            toggle.setInteractive(false);
            togglePool.free(toggle);
        }
        toggles.clear();

        makeWalls = false;
    }

    public void setMakeWalls(boolean makeWalls) {
        this.makeWalls = makeWalls;
    }

    public boolean isMakingWalls() {
        return makeWalls;
    }

    /**
     * Callers must pass a valid position; the loops in this class stay within the board. On a 5x5
     * board, (2, 3) maps to index 2*5+3 = 13.
     */
    public Toggle getToggle(int x, int y) {
        return toggles.get((boardWidth) * x + y);
    }

    private boolean isValidPosition(int x, int y) {
        return x >= 0 && x < boardWidth && y >= 0 && y < boardHeight;
    }

    /**
     * Repeats layout's geometry so the grid lines fall between the toggles: the board image is fit
     * and centred, and the grid is its shorter side minus mediumSpace.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = getX();
        float y = getY();

        float width = getWidth();
        float height = getHeight();

        Vector2 point = Scaling.fit.apply(board.getRegionWidth(), board.getRegionHeight(), width, height);

        float backgroundWidth = point.x;
        float backgroundHeight = point.y;

        float backgroundX = x + width / 2f - backgroundWidth / 2f;
        float backgroundY = y + height / 2f - backgroundHeight / 2f;

        float gridSize = backgroundWidth > backgroundHeight ? backgroundHeight : backgroundWidth;
        gridSize -= presets.mediumSpace;

        // These are batch tints, so each affects every draw after it: white for the board image,
        // then 15% black for the lines.
        batch.setColor(Color.WHITE);
        batch.draw(presets.resources.board, backgroundX, backgroundY, backgroundWidth, backgroundHeight);

        float gridX = width / 2f - gridSize / 2f;
        float gridY = height / 2f - gridSize / 2f;

        float gridTileWidth = gridSize / boardWidth;
        float gridTileHeight = gridSize / boardHeight;

        batch.setColor(0f, 0f, 0f, 0.15f);

        // Lines are drawn only between cells, for indices 1 to size-1, centred on tile borders and
        // cast to int to land on whole pixels. Horizontal lines are inset by smallSpace at each
        // end.
        for (int i = 1, n = boardWidth; i < n; i++) {
            batch.draw(line, (int) (x + gridX + i * gridTileWidth - lineSize / 2f), (int) (y + gridY), lineSize, gridSize);
        }

        for (int i = 1, n = boardHeight; i < n; i++) {
            batch.draw(line, (int) (x + gridX + presets.smallSpace), (int) (y + gridY + i * gridTileHeight - lineSize / 2f), gridSize - presets.smallSpace * 2f, lineSize);
        }

        // Toggles are drawn last, on top of the board and lines.
        super.draw(batch, parentAlpha);
    }
}

/*
 * Checks GameBoard's toggle rules on a 3 by 3 board inside a started harness, with a mocked
 * listener recording move, win and loss calls. Setting up a board fixes its move budget, and the
 * whole grid is printed as a string of digits, so one assertion covers one board state.
 */
package com.ixsazo.freecandy.engine;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application.ApplicationType;
import com.ixsazo.freecandy.GameHarness;
import com.ixsazo.freecandy.IapInterface;
import com.ixsazo.freecandy.screens.MenuScreen;
import org.junit.Test;

public class GameBoardTest {
    final GameBoardListener l = mock(GameBoardListener.class);
    GameHarness h;
    GameBoard b;

    void board(int moves) throws Exception {
        h = new GameHarness(ApplicationType.Desktop);
        h.start(new IapInterface.IapUniversal());
        b = new GameBoard(h.screen(MenuScreen.class).presets, l);
        b.setBoardSize(3);
        // Sized as a square of the harness width and added to the stage so that taps reach its
        // toggles.
        b.setSize(GameHarness.WIDTH, GameHarness.WIDTH);
        h.stage().addActor(b);
        b.setMoves(moves);
    }

    /** Rows from y = 2 down to 0: 0 off, 1 on, 2 wall off, 3 wall on. */
    String cells() {
        StringBuilder s = new StringBuilder();
        for (int y = 2; y >= 0; y--) {
            for (int x = 0; x < 3; x++) {
                Toggle t = b.getToggle(x, y);
                // Each cell gives 2 if it is not interactive plus 1 if it is on, so 3 is an on
                // wall.
                s.append((t.isInteractive() ? 0 : 2) + (t.isOn() ? 1 : 0));
            }
            s.append(y > 0 ? "/" : "");
        }
        return s.toString();
    }

    void tap(int x, int y) {
        h.tap(b.getToggle(x, y));
    }

    @Test
    public void plusFlipWallsAndWinWithMovesLeft() throws Exception {
        board(3);
        // explode flips the cell and its four neighbours, clipped at the edges: from the plus at
        // 1,1, exploding 0,0 flips 0,0, 1,0 and 0,1, giving 010/011/100.
        b.explode(1, 1);
        assertEquals("010/111/010", cells());
        b.explode(0, 0);
        assertEquals("010/011/100", cells());
        b.silentExplode(1, 1);
        b.silentExplode(0, 0);
        assertEquals("000/000/000", cells());
        b.silentExplode(1, 1);
        // With 0,1 made a wall, the expected boards show that tapping the wall changes nothing and
        // that the centre's plus clears every cell but the on wall, giving a win with 2 moves.
        b.setInteractive(0, 1, false);
        tap(0, 1);
        assertEquals("010/311/010", cells());
        tap(1, 1);
        assertEquals("000/300/000", cells());
        verify(l).onGameMove(3);
        verify(l).onGameMove(2);
        verify(l).onGameWin(2);
        verifyNoMoreInteractions(l);
    }

    @Test
    public void winOnLastMoveLossPastIt() throws Exception {
        board(2);
        b.silentExplode(1, 1);
        // Two taps on 0,0 cancel each other and use up both moves, so the second one is reported
        // as a loss; a further tap loses again and never wins.
        tap(0, 0);
        tap(0, 0);
        verify(l).onGameLost("Try Again!");
        tap(1, 1);
        verify(l, times(2)).onGameLost(anyString());
        verify(l, never()).onGameWin(anyInt());

        // One move on a board solvable in a single tap wins with 0 moves left.
        b.setMoves(1);
        b.silentExplode(1, 1);
        tap(1, 1);
        verify(l).onGameWin(0);
    }

    @Test
    public void devModeAndWallEditing() throws Exception {
        board(1);
        b.setDev(true);
        b.setMakeWalls(true);
        // Expected result: the centre on, the top-right an on wall, no neighbour flipped, and a
        // single move call.
        tap(1, 1);
        tap(1, 1);
        tap(2, 2);
        assertEquals("003/010/000", cells());
        verify(l).onGameMove(1);
        verifyNoMoreInteractions(l);
    }
}

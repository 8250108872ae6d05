package com.ixsazo.freecandy.engine;

/**
 * Hears the moves, the win and the loss of a GameBoard.
 */
public interface GameBoardListener {
    void onGameMove(int movesLeft);

    void onGameWin(int movesLeft);

    void onGameLost(String text);
}

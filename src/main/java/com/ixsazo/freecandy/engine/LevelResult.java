/*
 * A mutable holder of four counters describing a level outcome; reset() zeroes every counter so
 * that one instance can be refilled through the setters for each new result.
 */
package com.ixsazo.freecandy.engine;

/**
 * Outcome of a won level, handed from the game screen to the result screen.
 */
public final class LevelResult {
    private int movesLeft;
    private int stars;
    private int toggles;
    private int attempts;

    /**
     * Zeroes all four counters, the same values a new instance starts with.
     */
    public void reset() {
        movesLeft = 0;
        stars = 0;
        toggles = 0;
        attempts = 0;
    }

    public void setMovesLeft(int movesLeft) {
        this.movesLeft = movesLeft;
    }

    public int getMovesLeft() {
        return movesLeft;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getStars() {
        return stars;
    }

    public void setToggles(int toggles) {
        this.toggles = toggles;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }
}

/*
 * Four directions; isHorizontal is true only for Left and Right.
 */
package com.ixsazo.freecandy.utils.utils;

public enum Direction {
    Left, Right, Up, Down;

    public boolean isHorizontal() {
        return this == Left || this == Right;
    }
}

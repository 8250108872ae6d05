package com.ixsazo.freecandy.utils.libgdx;

/**
 * Feedback given on a tap (sound, vibration) before the tap's own work.
 */
public abstract class TouchDecoration {

    public abstract void decorate();
}

package com.ixsazo.freecandy.utils.input;

/**
 * Polled once a frame by {@link InputManager#handle()} while input is not locked.
 */
public interface InputHandler {
    void handle();
}

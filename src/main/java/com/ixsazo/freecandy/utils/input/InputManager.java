/*
 * Routes libGDX input through a multiplexer that it installs as the global input processor, with
 * one main processor inside it, and keeps a list of polled handlers that handle() runs each time
 * it is called. lock() takes the main processor out of the multiplexer and stops handle() from
 * running handlers, and unlock() restores both, so event input and polled input are switched on
 * and off together.
 */
package com.ixsazo.freecandy.utils.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

public final class InputManager {

    private boolean locked = false;

    private final InputMultiplexer input = new InputMultiplexer();
    private final Array<InputHandler> inputHandlers = new Array<>(0);
    private final InputProcessor mainInputProcessor;

    public InputManager(InputProcessor mainInputProcessor) {
        if (mainInputProcessor == null)
            throw new IllegalArgumentException("mainInputProcessor cannot be null.");

        this.input.addProcessor(mainInputProcessor);
        Gdx.input.setInputProcessor(this.input);

        this.mainInputProcessor = mainInputProcessor;
    }

    public void handle() {
        if (!this.locked) {
            for (final InputHandler handler : this.inputHandlers)
                handler.handle();
        }
    }

    /**
     * Duplicates are not rejected, so a handler added twice runs twice per handle() call.
     */
    public void addHandler(InputHandler handler) {
        this.inputHandlers.add(handler);
    }

    /**
     * Compares by identity and removes only the first matching entry.
     */
    public void removeHandler(InputHandler handler) {
        this.inputHandlers.removeValue(handler, true);
    }

    public boolean hasHandler(InputHandler handler, boolean identity) {
        return this.inputHandlers.contains(handler, identity);
    }

    public void lock() {
        if (!this.locked) {
            if (this.input.getProcessors().contains(this.mainInputProcessor, true))
                this.input.removeProcessor(this.mainInputProcessor);

            this.locked = true;
        }
    }

    public void unlock() {
        if (this.locked) {
            if (!this.input.getProcessors().contains(this.mainInputProcessor, true))
                this.input.addProcessor(this.mainInputProcessor);

            this.locked = false;
        }
    }

    public boolean isLocked() {
        return this.locked;
    }
}

/*
 * Turns polled key presses into listener callbacks: back or escape calls onBackKey, menu calls
 * onMenuKey, and both may fire in one poll.
 */
package com.ixsazo.freecandy.utils.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/**
 * Polls the back and menu keys. Escape counts as back, for desktop keyboards.
 */
public final class HardwareButtonHandler implements InputHandler {

    public interface HardwareButtonListener {
        void onBackKey();

        void onMenuKey();
    }

    private final HardwareButtonListener listener;

    public HardwareButtonHandler(HardwareButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void handle() {
        // Just-pressed checks fire once per press, not on every frame the key is held.
        if (Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE))
            this.listener.onBackKey();

        if (Gdx.input.isKeyJustPressed(Keys.MENU))
            this.listener.onMenuKey();
    }
}

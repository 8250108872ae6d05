package com.ixsazo.freecandy.utils.presets;

import com.badlogic.gdx.Gdx;
import com.ixsazo.freecandy.utils.libgdx.TouchDecoration;
import com.ixsazo.freecandy.utils.libgdx.TouchListener;

/**
 * Opens a url (a web or store link) when tapped.
 */
public class UrlTouchListener extends TouchListener {

    private final String url;

    public UrlTouchListener(String url, TouchDecoration decoration) {
        super(decoration);
        this.url = url;
    }

    @Override
    public void touched() {
        Gdx.net.openURI(this.url);
    }
}

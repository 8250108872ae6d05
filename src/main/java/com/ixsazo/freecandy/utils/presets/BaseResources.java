package com.ixsazo.freecandy.utils.presets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Base of a game's resources: keeps an index of its atlases and disposes everything registered
 * with addDisposable().
 */
public abstract class BaseResources implements Disposable {

    private final Array<TextureAtlas> atlasIndex = new Array<>(0);
    private final Array<Disposable> disposables = new Array<>(0);

    public void addToIndex(TextureAtlas atlas) {
        this.atlasIndex.add(atlas);
    }

    public void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    /**
     * Disposes the registered objects in the order they were added.
     */
    @Override
    public void dispose() {
        for (Disposable disposable : this.disposables)
            disposable.dispose();

        this.disposables.clear();
        this.atlasIndex.clear();
    }
}

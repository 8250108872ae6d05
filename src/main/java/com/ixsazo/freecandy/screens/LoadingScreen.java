/*
 * Shows a black screen, and after 0.2 s builds the shared Resources and Presets. It registers the
 * four game screen types with the screen pool using those presets, caches them all, starts the
 * music if audio is on, and switches to the menu. build and onRemove do nothing, because this
 * screen has nothing of its own to show.
 */
package com.ixsazo.freecandy.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixsazo.freecandy.PebleZen;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.data.Resources;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenPool;

public final class LoadingScreen extends Screen {

    public LoadingScreen(final PebleZen app) {
        this.app = app;
        app.setBackgroundColor(Color.BLACK);
        // The loading work runs as a delayed action, so it starts only after this screen has been
        // acting for 0.2 seconds.
        addAction(Actions.delay(0.2f, Actions.run(new Runnable() {

            @Override
            public void run() {
                final Resources resources = new Resources(app.getScaleResolver());
                final Presets presets = new Presets(app, resources);

                final ScreenPool screenPool = app.getScreenPool();
                // Every creator gets the same presets, so all four screens share one Resources and
                // Presets.
                screenPool.registerType(new BaseScreenCreator<>(app, presets, MenuScreen.class));
                screenPool.registerType(new BaseScreenCreator<>(app, presets, LevelSelectionScreen.class));
                screenPool.registerType(new BaseScreenCreator<>(app, presets, GameScreen.class));
                screenPool.registerType(new BaseScreenCreator<>(app, presets, ResultScreen.class));

                // Caching comes after every type is registered, so each of the four types is
                // included.
                screenPool.cacheAll();

                if (presets.user.isAudioOn()) {
                    XAudio.playMusic(resources.menuMusic, true);
                    presets.resources.soundtrack.play();
                }

                app.getScreenManager().activate(screenPool.acquire(MenuScreen.class));
            }
        })));
    }

    @Override
    public void build(float width, float height) {
    }

    @Override
    public void onRemove() {
    }

    private final PebleZen app;
}

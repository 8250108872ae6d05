/*
 * The main menu: a logo, a pulsing play button, and a row of rate and audio buttons on a box. Play
 * sends a new player straight into the first level of section 1, and everyone else to level
 * selection for section 1. The audio button toggles the user's audio setting, the soundtrack and
 * its own opacity. act shows the banner about once a second, and back exits the app.
 */
package com.ixsazo.freecandy.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.PebleZen;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.screens.elements.CandyBackground;
import com.ixsazo.freecandy.utils.debug.Log;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.libgdx.TouchListener;
import com.ixsazo.freecandy.utils.presets.UrlTouchListener;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;

public final class MenuScreen extends BaseScreen {

    public MenuScreen(final PebleZen app, final Presets presets) {
        super(app, presets);

        final float scale = app.getScaleResolver().getScale();

        candyBackground = new CandyBackground(presets);
        addActor(candyBackground);
        candyBackground.getColor().a = 0.4f;

        this.logo = new TextureActor(presets.resources.logo);
        playButton = new TextureActor(presets.resources.playButtonMenu);
        rateButton = new TextureActor(presets.resources.rateButton);
        audioButton = new TextureActor(presets.resources.audioButton);

        buttonBox = new TextureActor(presets.resources.menuBox);

        logo.scaleSize(scale);
        playButton.scaleSize(scale);
        buttonBox.scaleSize(scale);

        addActor(buttonBox);
        bottomButtons.add(rateButton);
        bottomButtons.add(audioButton);

        // The audio button is drawn at half opacity while audio is off, and at full opacity while
        // it is on.
        audioButton.getColor().a = presets.user.isAudioOn() ? 1.0f : 0.5f;

        // The rate button opens a store page chosen by platform, with the default touch
        // decoration.
        rateButton.addListener(new UrlTouchListener(
                Gdx.app.getType() == Application.ApplicationType.iOS ? "itms-apps://itunes.apple.com/app/idYOUR_ID" :
                        "market://details?id=com.example.pebblezen",
                presets.defaultTouchDecoration));
        audioButton.addListener(new TouchListener(presets.defaultTouchDecoration) {

            @Override
            public void touched() {
                // The button's opacity and the soundtrack follow the toggled setting right away.
                presets.user.toggleAudio();
                audioButton.getColor().a = presets.user.isAudioOn() ? 1.0f : 0.5f;

                if (presets.user.isAudioOn()) {
                    presets.resources.soundtrack.play();
                } else {
                    presets.resources.soundtrack.stop();
                }
            }
        });

        // The play button grows to 105% over 1.5 s and shrinks back over 1.5 s, a 3 s pulse that
        // repeats forever. The origin set next makes it pulse about its centre.
        playButton.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 1.5f),
                Actions.scaleTo(1.0f, 1.0f, 1.5f))));
        playButton.setOrigin(playButton.getWidth() / 2.0f, playButton.getHeight() / 2.0f);

        addActor(logo);
        addActor(playButton);

        // Only the bottom buttons are scaled here; the logo, play button and box were scaled
        // above.
        int n = bottomButtons.size;
        TextureActor button;

        for (int i = 0; i < n; ++i) {
            button = bottomButtons.get(i);
            button.scaleSize(scale);
            addActor(button);
        }

        Log.trace(this, "Play Music");

        playButton.addListener(new TouchListener(presets.defaultTouchDecoration) {

            @Override
            public void touched() {
                // A new player goes straight into the first level
                if (presets.user.getMaxLevel() == 0) {
                    final Screen next = app.getScreenPool().acquire(GameScreen.class);
                    if (next instanceof GameScreen) {
                        final GameScreen gameScreen = (GameScreen) next;
                        // Section 1 is used on both paths, and the data is set before resetLevel,
                        // in the same order as the level buttons use.
                        gameScreen.setData(presets.resources.gameData.getSectionData(1),
                                presets.resources.gameData.getSectionData(1).getLevelData(0));
                        gameScreen.resetLevel();
                        app.getScreenManager().activate(gameScreen, ScreenTransitions.crossFadeFast);
                    }
                } else {
                    final Screen next = app.getScreenPool().acquire(LevelSelectionScreen.class);
                    if (next instanceof LevelSelectionScreen) {
                        final LevelSelectionScreen levelSelection = (LevelSelectionScreen) next;
                        levelSelection.setSection(presets.resources.gameData.getSectionData(1));
                        app.getScreenManager().activate(levelSelection, ScreenTransitions.crossFadeFast);
                    }
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // As in level selection, the banner is shown again each time a full second of delta has
        // built up.
        bannerStateTime += delta;
        if (bannerStateTime >= 1.0f) {
            bannerStateTime = 0.0f;
            app.banner.show();
        }
    }

    @Override
    public void build(final float width, final float height) {
        super.build(width, height);
        final float halfWidth = width / 2.0f;

        candyBackground.setSize(width, height);

        this.logo.setPosition(halfWidth - this.logo.getWidth() / 2.0f,
                height - this.logo.getHeight() - presets.largeSpace);

        // The width is split into equal slots, one per bottom button, and each button is centred
        // in its slot at 20% of the height. With a width of 720 and two buttons, the slots are 360
        // wide, so the centres sit at x = 180 and x = 540.
        final float buttonsWidth = width / bottomButtons.size;
        float minY = Float.MAX_VALUE;
        float maxY = Float.MIN_VALUE;

        int n = bottomButtons.size;

        TextureActor button;
        float buttonY;
        float buttonTop;
        for (int i = 0; i < n; ++i) {
            button = bottomButtons.get(i);
            button.setPosition(i * buttonsWidth + buttonsWidth / 2.0f - button.getWidth() / 2.0f,
                    0.2f * height - button.getHeight() / 2.0f);

            buttonY = button.getY();
            buttonTop = button.getTop();

            // minY keeps the lowest button bottom, and the box is placed mediumSpace below it.
            if (buttonY < minY) {
                minY = buttonY;
            }

            if (buttonTop > maxY) {
                maxY = buttonTop;
            }
        }

        buttonBox.setWidth(width);
        buttonBox.setX(0.0f);
        buttonBox.setY(minY - presets.mediumSpace);

        // The play button is centred horizontally and placed halfway between the top of the box
        // and the bottom of the logo.
        this.playButton.setPosition(halfWidth - playButton.getWidth() / 2.0f,
                buttonBox.getTop() + ((logo.getY() - buttonBox.getTop()) / 2.0f) - this.playButton.getHeight() / 2.0f);
    }

    @Override
    public void back() {

        // Going back from the menu closes the application.
        Gdx.app.exit();
    }

    private CandyBackground candyBackground;

    float bannerStateTime;
    private final TextureActor logo;
    private final TextureActor playButton;
    private final TextureActor rateButton;
    private final TextureActor audioButton;
    private final Array<TextureActor> bottomButtons = new Array<>(0);
    private final TextureActor buttonBox;

}

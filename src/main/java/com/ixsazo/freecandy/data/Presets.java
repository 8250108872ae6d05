/*
 * Builds, once at startup, the values screens share: fonts and label styles, colours, spacing,
 * touch feedback and the player's saved data. Construction loads UserData first. It then restores
 * level progress from its saved JSON, or builds an empty LevelsState shaped like the game data
 * when none is saved. Spacing is scaled from the smaller screen dimension. The instance registers
 * itself with the app, and dispose releases resources and saves the user data.
 */
package com.ixsazo.freecandy.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.ixsazo.freecandy.PebleZen;
import com.ixsazo.freecandy.data.LevelsState.GameStateBuilder;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.dialogs.ConfirmDialogData;
import com.ixsazo.freecandy.utils.libgdx.TouchDecoration;
import com.ixsazo.freecandy.utils.utils.XUtils;

public final class Presets implements Disposable {
    public final PebleZen app;
    public final Resources resources;

    public final TouchDecoration silentTouchDecoration;
    public final TouchDecoration defaultTouchDecoration;
    public final TouchDecoration toggleTouchDecoration;

    public final Color uiColor;
    public final Color lockedColor;
    public final Color unlockedColor;

    public final Interpolation bigSwingOut;

    public final float largeSpace;
    public final float mediumSpace;
    public final float smallSpace;

    public final UserData user;

    public final LevelsState gameState;

    public final ConfirmDialogData playGamesDialogData;

    public final Label.LabelStyle whiteMediumLblStyle;
    public final Label.LabelStyle uiMediumLblStyle;
    public final Label.LabelStyle whiteLargeLblStyle;

    public Presets(PebleZen app, final Resources resources) {
        this.app = app;
        this.resources = resources;

        lockedColor = new Color(0.5f, 0.5f, 0.5f, 1.0f);
        unlockedColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);

        bigSwingOut = new Interpolation.SwingOut(4.0f);

        /* User Data */
        user = new UserData();
        // Must run before getGameStateJson and getUiColor below, which read the loaded data.
        user.load();

        /* Game State */
        String gameStateData = user.getGameStateJson();
        // With no saved progress, the state gets one section per game-data section and one level
        // entry per level, stamped with the game data's version.
        if (gameStateData == null) {
            GameStateBuilder gameStateBuilder = new GameStateBuilder(resources.gameData.getVersion());
            for (int i = 0, n = resources.gameData.getSectionCount(); i < n; i++) {
                gameStateBuilder.addSection(resources.gameData.getSectionData(i).getLevelCount());
            }
            gameState = gameStateBuilder.build();
        } else {
            gameState = new LevelsState();
            // Saved progress is used as stored; its section and level counts are not compared with
            // the current game data here.
            gameState.fromJson(gameStateData);
        }

        uiColor = Color.valueOf(user.getUiColor());

        // Example: a smaller dimension of 720 gives spaces of 72, 36 and 18.
        float size = XUtils.instance.appContainer.getSmallerDimension();
        largeSpace = 0.10f * size;
        mediumSpace = 0.05f * size;
        smallSpace = 0.025f * size;

        uiMediumLblStyle = new Label.LabelStyle(resources.mediumFont, uiColor);
        whiteMediumLblStyle = new Label.LabelStyle(resources.mediumFont, new Color(1.0f, 1.0f, 1.0f, 1.0f));
        whiteLargeLblStyle = new Label.LabelStyle(resources.largeFont, new Color(1.0f, 1.0f, 1.0f, 1.0f));

        // A 10 ms vibration with no sound; the default and toggle decorations below add the click
        // sound and currently behave the same.
        silentTouchDecoration = new TouchDecoration() {
            @Override
            public void decorate() {
                XAudio.vibrate(10);
            }
        };
        defaultTouchDecoration = new TouchDecoration() {
            @Override
            public void decorate() {
                XAudio.vibrate(10);
                XAudio.playSound(resources.clickSfx);
            }
        };
        toggleTouchDecoration = new TouchDecoration() {
            @Override
            public void decorate() {
                XAudio.vibrate(10);
                XAudio.playSound(resources.clickSfx);
            }
        };

        // Makes the stored max section at least 1 from here on.
        if (user.getMaxSection() == 0) {
            user.setMaxSection(1);
        }

        playGamesDialogData = new ConfirmDialogData("Google Play Games", "Would you like to sign in with your Google account to unlock achievements?", "Yes", "No", true);

        // Registering ties this object's dispose to the app's, so the user data is saved when the
        // app is disposed.
        app.addDisposable(this);
    }

    @Override
    public void dispose() {
        resources.dispose();
        user.save();
    }
}

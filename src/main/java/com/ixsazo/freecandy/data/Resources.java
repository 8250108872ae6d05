/*
 * Loads the game's texture regions, fonts, level data, music, sounds and star particle effect in
 * one constructor and exposes them as final public fields. Atlas paths go through the
 * ScaleResolver, while font sizes follow the development resolution scale. The three music tracks
 * are chained by completion listeners into a repeating cycle. The atlases, fonts, music and sounds
 * are then passed to addDisposable on the base class.
 */
package com.ixsazo.freecandy.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixsazo.freecandy.Config;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.fonts.FontGenerator;
import com.ixsazo.freecandy.utils.fonts.GeneratedFont;
import com.ixsazo.freecandy.utils.graphics.ScaleResolver;
import com.ixsazo.freecandy.utils.libgdx.ParticleEffectUtils;
import com.ixsazo.freecandy.utils.libgdx.patch.ParticleEffect;
import com.ixsazo.freecandy.utils.presets.BaseResources;

public final class Resources extends BaseResources {
    public final TextureAtlas atlas;
    public final TextureAtlas blocks;
    public final TextureAtlas backgroundAtlas;

    /**
     * Holds the seven regions Bamboo1 to Bamboo7 from the game atlas, filled in the constructor.
     */
    public final TextureRegion[] bamboos = new TextureRegion[7];
    /**
     * Nine regions, Toggle1 to Toggle9. GameBoard picks among them at random for each cell, so
     * this length sets how many looks a cell can take.
     */
    public final TextureRegion[] toggles;
    /**
     * Sized from bamboos so index i in both arrays refers to the same bamboo, mirrored here.
     */
    public final TextureRegion[] bamboosFlipped = new TextureRegion[bamboos.length];
    public final TextureRegion menuBox;

    //Game UI
    public final TextureRegion background;
    public final TextureRegion resultText;
    public final TextureRegion superText;
    public final TextureRegion tryAgainText;
    public final TextureRegion beginText;
    public final TextureRegion block;
    public final TextureRegion star;
    public final TextureRegion logo;
    public final TextureRegion rateButton;
    public final TextureRegion replayButton;
    public final TextureRegion playButton;
    public final TextureRegion tutorialButton;
    public final TextureRegion achievementsButton;
    public final TextureRegion levelButton;
    public final TextureRegion audioButton;
    public final TextureRegion exitButton;
    public final TextureRegion tutorialIllustration;
    public final TextureRegion board;
    public final TextureRegion tutorialButtonMenu;
    public final TextureRegion playButtonMenu;
    public final TextureRegion nextButton;
    public final TextureRegion gameOverRetry;
    public final TextureRegion gameOverExit;
    public final TextureRegion textBox;
    public final TextureRegion timeBackground;
    public final TextureRegion timeIcon;
    public final TextureRegion timeOverlay;
    public final TextureRegion highlightCircle;
    public final TextureRegion unlockButton;
    public final TextureRegion unlockSeparator;
    public final TextureRegion levelsTitle;
    public final TextureRegion gameTouchTutorial;
    public final TextureRegion gameMovesTutorial;
    public final TextureRegion purchaseLevelsButton;
    public final TextureRegion restoreLevelsButton;
    public final TextureRegion backArrow;
    public final GeneratedFont mediumFont;
    public final GeneratedFont largeFont;

    public final GameData gameData;

    public final Music menuMusic;
    public final Music gameMusic;
    public final Music gameMusic1;
    public final Music soundtrack;

    public final Sound toggleSfx;
    public final Sound clickSfx;
    public final Sound chatbox;
    public final Sound levelComplete;
    public final Sound levelFailed;
    public final Sound starSplash;
    public final Sound timer;

    public final ParticleEffect starEffect;

    public Resources(ScaleResolver scaleResolver) {
        // resolvePath builds each pack path from the shared prefix and the pack suffix, so all
        // three atlases come from one resolver choice.
        atlas = new TextureAtlas(Gdx.files.internal(scaleResolver.resolvePath("data/textures/", "/Game/Game.pack")));
        blocks = new TextureAtlas(Gdx.files.internal(scaleResolver.resolvePath("data/textures/", "/Blocks/Blocks.pack")));
        backgroundAtlas = new TextureAtlas(Gdx.files.internal(scaleResolver.resolvePath("data/textures/", "/Backgrounds/Backgrounds.pack")));
        toggles = new TextureRegion[9];
        for (int i = 0, n = toggles.length; i < n; i++) {
            // Region names are one-based, so index 0 holds Toggle1 and index 8 holds Toggle9.
            toggles[i] = atlas.findRegion("Toggle" + (i + 1));
        }
        for (int i = 0, n = bamboos.length; i < n; i++) {
            TextureRegion bamboo = atlas.findRegion("Bamboo" + (i + 1));
            bamboos[i] = bamboo;
            // A new region is made from the original before flipping, so the flip on the X axis
            // changes only the copy and bamboos keeps the unflipped art.
            bamboosFlipped[i] = new TextureRegion(bamboo);
            bamboosFlipped[i].flip(true, false);
        }
        menuBox = atlas.findRegion("MenuBox");
        background = backgroundAtlas.findRegion("Background");

        resultText = atlas.findRegion("ResultText");
        superText = atlas.findRegion("SuperText");
        tryAgainText = atlas.findRegion("TryAgain");
        beginText = atlas.findRegion("BeginText");
        block = blocks.findRegion("Block");
        star = atlas.findRegion("Star");
        logo = atlas.findRegion("Logo");
        rateButton = atlas.findRegion("RateButton");
        replayButton = atlas.findRegion("ReplayButton");
        playButton = atlas.findRegion("PlayButton");
        tutorialButton = atlas.findRegion("TutorialButton");
        achievementsButton = atlas.findRegion("AchievementsButton");
        levelButton = atlas.findRegion("LevelButton");
        audioButton = atlas.findRegion("AudioButton");
        exitButton = atlas.findRegion("ExitButton");
        tutorialIllustration = atlas.findRegion("TutorialIllustration");
        board = atlas.findRegion("Board");
        tutorialButtonMenu = atlas.findRegion("TutorialMenu");
        playButtonMenu = atlas.findRegion("Start");
        nextButton = atlas.findRegion("Next");
        gameOverRetry = atlas.findRegion("RetryGameOver");
        // gameOverExit and backArrow both look up the Back region, so they show the same image.
        gameOverExit = atlas.findRegion("Back");
        textBox = atlas.findRegion("TextBox");
        // The timer is built from three regions: Time3 as the background, Time1 as the icon and
        // Time2 as the overlay.
        timeBackground = atlas.findRegion("Time3");
        timeIcon = atlas.findRegion("Time1");
        timeOverlay = atlas.findRegion("Time2");
        highlightCircle = atlas.findRegion("TransitionBlock");
        unlockButton = atlas.findRegion("Unlock");
        unlockSeparator = atlas.findRegion("UnlockLine");
        levelsTitle = atlas.findRegion("LevelsTitle");
        gameTouchTutorial = atlas.findRegion("TutoTap");
        gameMovesTutorial = atlas.findRegion("TutoMovesLefts");
        purchaseLevelsButton = atlas.findRegion("PurchaseMoreLevels");
        restoreLevelsButton = atlas.findRegion("RestoreButton");
        backArrow = atlas.findRegion("Back");

        // Font pixel sizes scale with the development resolution, are truncated to int and are
        // capped at 90. For example, a scale of 2 gives 40 and 60. A scale of 4 gives 80 and 120,
        // and the 120 is clamped to 90.
        float devScale = Config.devResolution.getScale();
        FontGenerator generator = new FontGenerator(Gdx.files.internal("data/fonts/Font.ttf"));
        // Both fonts come from one TTF generator, generated inside a single startGeneration and
        // endGeneration pair.
        generator.startGeneration();

        int mediumFontSize = (int) (devScale * 20);
        int largeFontSize = (int) (devScale * 30);
        if (largeFontSize > 90) largeFontSize = 90;
        if (mediumFontSize > 90) mediumFontSize = 90;

        mediumFont = generator.generate(mediumFontSize);
        largeFont = generator.generate(largeFontSize);

        generator.endGeneration();

        mediumFont.setUseIntegerPositions(true);
        largeFont.setUseIntegerPositions(true);

        // The whole game.xml file is read into a string and handed to GameData. A missing file
        // makes readString throw, which aborts the constructor before any audio is loaded.
        gameData = new GameData(Gdx.files.internal("data/game/game.xml").readString());

        menuMusic = Gdx.audio.newMusic(Gdx.files.internal("data/music/Menu.mp3"));
        menuMusic.setVolume(0.68f);
        // The completion listeners form a cycle. When Menu ends, Music starts; when Music ends,
        // Music1 starts; when Music1 ends, Menu starts again. Each listener reads gameMusic or
        // gameMusic1 only when playback finishes, after the constructor has assigned them, so it
        // can refer to fields set further down.
        menuMusic.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                XAudio.playMusic(gameMusic, true);
            }
        });
        gameMusic = Gdx.audio.newMusic(Gdx.files.internal("data/music/Music.mp3"));
        gameMusic.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                XAudio.playMusic(gameMusic1, true);
            }
        });
        gameMusic1 = Gdx.audio.newMusic(Gdx.files.internal("data/music/Music1.mp3"));
        gameMusic1.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                XAudio.playMusic(menuMusic, true);
            }
        });

        // The water drops track loops on its own, outside the music cycle.
        soundtrack = Gdx.audio.newMusic(Gdx.files.internal("data/sfx/WaterDrops.mp3"));
        soundtrack.setLooping(true);

        toggleSfx = Gdx.audio.newSound(Gdx.files.internal("data/sfx/Toggle.mp3"));
        clickSfx = Gdx.audio.newSound(Gdx.files.internal("data/sfx/Button.mp3"));
        chatbox = Gdx.audio.newSound(Gdx.files.internal("data/sfx/Chatbox.mp3"));
        levelComplete = Gdx.audio.newSound(Gdx.files.internal("data/sfx/LevelComplete.mp3"));
        levelFailed = Gdx.audio.newSound(Gdx.files.internal("data/sfx/LevelFailed.mp3"));
        starSplash = Gdx.audio.newSound(Gdx.files.internal("data/sfx/StarSplash.mp3"));
        timer = Gdx.audio.newSound(Gdx.files.internal("data/sfx/Timer.mp3"));

        // The star effect takes its images from the game atlas and uses the fixed MDPI scale
        // rather than the resolver's choice.
        starEffect = ParticleEffectUtils.load(atlas,
                Gdx.files.internal("data/effects/Star.fx"), ScaleResolver.ResolutionType.MDPI.getScale());

        // Only the game atlas goes to addToIndex; the blocks and background atlases are only
        // passed to addDisposable.
        addToIndex(atlas);
        addDisposable(menuMusic);
        addDisposable(gameMusic);
        addDisposable(gameMusic1);
        addDisposable(soundtrack);
        addDisposable(atlas);
        addDisposable(blocks);
        addDisposable(backgroundAtlas);
        addDisposable(chatbox);
        addDisposable(largeFont);
        addDisposable(mediumFont);
        addDisposable(toggleSfx);
        addDisposable(clickSfx);
        addDisposable(levelComplete);
        addDisposable(levelFailed);
        addDisposable(starSplash);
        addDisposable(timer);
    }
}

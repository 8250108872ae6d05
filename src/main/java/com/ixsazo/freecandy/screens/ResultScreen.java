/*
 * Shows the end-of-level summary: a star rating, buttons to replay, go on or go back, and a
 * purchase button that can replace the next-level button. The game screen is expected to call
 * setLevelResult before activating this screen; that call stores the played section, level and
 * GameScreen. It also queues the star animations, the star sound and an optional interstitial ad,
 * advances the user's saved progress and keeps the best star count. The buttons then reuse the
 * stored GameScreen to replay or load the next level, or return to level selection. A completed
 * in-app purchase or restore unlocks levels and lays the screen out again.
 */
package com.ixsazo.freecandy.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixsazo.freecandy.IapController;
import com.ixsazo.freecandy.PebleZen;
import com.ixsazo.freecandy.data.GameData;
import com.ixsazo.freecandy.data.LevelsState;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.engine.LevelResult;
import com.ixsazo.freecandy.screens.elements.CandyBackground;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.libgdx.ParticleEffectActor;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.libgdx.TouchListener;
import com.ixsazo.freecandy.utils.libgdx.patch.ParticleEffect;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenManager;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;

public class ResultScreen extends BaseScreen {

    private final PebleZen app;
    private final Presets presets;
    private final CandyBackground candyBackground;
    private final TextureActor resultText;
    private final TextureActor replayButton;
    private final TextureActor nextLevelButton;
    private final TextureActor backButton;
    /**
     * These three stay null until setLevelResult runs, so replay, nextLevel and back depend on
     * that call coming first.
     */
    private GameData.SectionData sectionData = null;
    private GameData.LevelData levelData = null;
    private GameScreen levelScreen = null;

    private final TextureActor starLeftIn = new TextureActor();
    private final TextureActor starCenterIn = new TextureActor();
    private final TextureActor starRightIn = new TextureActor();

    /**
     * Registered on the shared IAP controller in the constructor, so a purchase or restore reaches
     * this screen even while it is not shown; a cancellation changes nothing.
     */
    private final IapController.Listener iapListener = new IapController.Listener() {
        @Override
        public void onSkuRestored(IapController iapController, String sku) {
            unlockLevels();
        }

        @Override
        public void onNonConsumablePurchased(IapController iapController, String sku) {
            unlockLevels();
        }

        @Override
        public void onSkuCancelled(IapController iapController, String sku) {

        }
    };

    /**
     * Computed in setLevelResult but read later, when the delayed ad action fires.
     */
    private boolean doShowAd = false;

    public ResultScreen(final PebleZen app, Presets presets) {
        super(app, presets);
        presets.app.iapController.addListener(iapListener);
        this.app = app;
        this.presets = presets;
        candyBackground = new CandyBackground(presets);
        addActor(candyBackground);
        // Background drawn at 40% opacity so the result widgets stand out.
        candyBackground.getColor().a = 0.4f;
        final float scale = app.getScaleResolver().getScale();

        resultText = new TextureActor(presets.resources.resultText);
        replayButton = new TextureActor(presets.resources.gameOverRetry);
        nextLevelButton = new TextureActor(presets.resources.nextButton);
        backButton = new TextureActor(presets.resources.gameOverExit);

        resultText.scaleSize(scale);
        replayButton.scaleSize(scale);
        nextLevelButton.scaleSize(scale);
        backButton.scaleSize(scale);

        starLeftIn.setRegion(presets.resources.star);
        starLeftIn.scaleSize(scale);
        starLeftIn.setScale(0.75f);
        // Origin at half the width so the 0.75 scale of the outer stars shrinks them around their
        // horizontal centre rather than toward the left edge.
        starLeftIn.setOriginX(starLeftIn.getWidth()/2f);
        starCenterIn.setRegion(presets.resources.star);
        starCenterIn.scaleSize(scale);
        starCenterIn.setScale(1f);
        starCenterIn.setOriginX(starCenterIn.getWidth()/2f);
        starRightIn.setRegion(presets.resources.star);
        starRightIn.scaleSize(scale);
        starRightIn.setScale(0.75f);
        starRightIn.setOriginX(starRightIn.getWidth()/2f);

        backButton.addListener(new TouchListener(presets.defaultTouchDecoration) {
            @Override
            public void touched() {
                back();
            }
        });
        replayButton.addListener(new TouchListener(presets.defaultTouchDecoration) {
            @Override
            public void touched() {
                replay();
            }
        });
        nextLevelButton.addListener(new TouchListener(presets.defaultTouchDecoration) {
            @Override
            public void touched() {
                // The button's current region decides its role: the purchase region starts a
                // non-consumable purchase (Android passes a different product id), any other
                // region moves to the next level.
                if (nextLevelButton.getRegion() == presets.resources.purchaseLevelsButton) {
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        presets.app.iapController.purchaseNonConsumable("YOUR_ANDROID_IAP_ID");
                    } else {
                        presets.app.iapController.purchaseNonConsumable("YOUR_IAP_ID");
                    }
                } else {
                    nextLevel();
                }
            }
        });

        addActor(resultText);
        addActor(replayButton);
        addActor(nextLevelButton);
        addActor(backButton);
        addActor(starLeftIn);
        addActor(starCenterIn);
        addActor(starRightIn);
    }

    /**
     * Persists the unlock flag at once, puts the normal next-level art back on the button and
     * rescales it as the constructor does. It then rebuilds the layout at the current size, since
     * the button's size may change with its region.
     */
    private void unlockLevels() {
        presets.user.setLevelsUnlocked(true);
        presets.user.save();
        nextLevelButton.setRegion(presets.resources.nextButton);
        nextLevelButton.scaleSize(presets.app.getScaleResolver().getScale());
        build(getWidth(), getHeight());
    }

    public void setLevelResult(GameData.SectionData sectionData, GameData.LevelData levelData, LevelResult result, GameScreen gameScreen) {
        this.sectionData = sectionData;
        this.levelData = levelData;
        this.levelScreen = gameScreen;
        int stars = result.getStars();

        // Every star first resets to a 70% grey and loses any actions left from an earlier result,
        // so a screen reused from the pool starts dim.
        starLeftIn.setColor(new Color(0.7f,0.7f,0.7f,1f));
        starCenterIn.setColor(new Color(0.7f,0.7f,0.7f,1f));
        starRightIn.setColor(new Color(0.7f,0.7f,0.7f,1f));
        starLeftIn.clearActions();
        starCenterIn.clearActions();
        starRightIn.clearActions();

        // The action is queued now but doShowAd is read only when it runs 1.5 s later, so it sees
        // the value set further down in this method.
        starLeftIn.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (doShowAd) {
                    presets.app.interstitial.showLoadedInterstitial();
                }
            }
        })));

        // All earned stars use the same 0.7 s delay, so they turn white and burst together. With 2
        // stars, the left and centre stars light up and the right one stays grey.
        if (stars >= 1) {
            starLeftIn.addAction(Actions.delay(0.7f, Actions.parallel(Actions.color(Color.WHITE), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // A new particle actor is added at the star's centre for each burst.
                    ParticleEffectActor burstEffect = new ParticleEffectActor(new ParticleEffect(presets.resources.starEffect));
                    burstEffect.getEffect().start();
                    burstEffect.setPosition(starLeftIn.getX() + starLeftIn.getWidth() / 2, starLeftIn.getY() + starLeftIn.getHeight() / 2);
                    ResultScreen.this.addActor(burstEffect);
                }
            }))));
        }
        if (stars >= 2) {
            starCenterIn.addAction(Actions.delay(0.7f, Actions.parallel(Actions.color(Color.WHITE), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ParticleEffectActor burstEffect = new ParticleEffectActor(new ParticleEffect(presets.resources.starEffect));
                    burstEffect.getEffect().start();
                    burstEffect.setPosition(starCenterIn.getX() + starCenterIn.getWidth() / 2, starCenterIn.getY() + starCenterIn.getHeight() / 2);
                    ResultScreen.this.addActor(burstEffect);
                }
            }))));
        }
        if (stars >= 3) {
            starRightIn.addAction(Actions.delay(0.7f, Actions.parallel(Actions.color(Color.WHITE), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ParticleEffectActor burstEffect = new ParticleEffectActor(new ParticleEffect(presets.resources.starEffect));
                    burstEffect.getEffect().start();
                    burstEffect.setPosition(starRightIn.getX() + starRightIn.getWidth() / 2, starRightIn.getY() + starRightIn.getHeight() / 2);
                    ResultScreen.this.addActor(burstEffect);
                }
            }))));

        }

        // The star sound plays after 0.7 s whatever the star count, even for zero stars.
        starLeftIn.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
            @Override
            public void run() {
                XAudio.playSound(presets.resources.starSplash);
            }
        })));

        final int numLevels = sectionData.getLevelCount();
        final int userMaxLevel = presets.user.getMaxLevel();
        final int userMaxSection = presets.user.getMaxSection();
        final int numSections = presets.resources.gameData.getSectionCount();
        final int sectionIndex = presets.resources.gameData.getSectionDataIndex(sectionData);
        final int levelIndex = sectionData.getLevelDataIndex(levelData);

        // An ad is flagged only for odd level indexes above 8: index 9 or 11 shows one, index 8 or
        // 10 does not.
        if (levelIndex > 8) {
            if (levelIndex % 2 == 1) {
                doShowAd = true;
            } else {
                doShowAd = false;
            }
        } else {
            doShowAd = false;
        }

        // Starts from the normal next-level art; the progress check below may swap it for the
        // purchase button.
        nextLevelButton.setRegion(presets.resources.nextButton);
        nextLevelButton.scaleSize(presets.app.getScaleResolver().getScale());

        //if not yet progressed, unlock next stuff.
        if (levelIndex == userMaxLevel && sectionIndex == userMaxSection) {
            // On the last level of a section the user moves to level 0 of the next section, if
            // there is one; after the last level of the last section nothing changes.
            if (numLevels - 1 == userMaxLevel) {
                //end of a section but there's another
                if (userMaxSection < numSections - 1) {
                    presets.user.setMaxSection(userMaxSection + 1);
                    presets.user.setMaxLevel(0);
                }
            } else {
                //still in section
                if (userMaxLevel == levelIndex) {
                    // At level index 32, with levels not yet unlocked and on any platform but
                    // Android, the purchase button is shown and the max level is not advanced, so
                    // progress stops there until unlockLevels runs.
                    if (levelIndex == 32 && !presets.user.isLevelsUnlocked() && Gdx.app.getType() != Application.ApplicationType.Android) {
                        nextLevelButton.setRegion(presets.resources.purchaseLevelsButton);
                        nextLevelButton.scaleSize(presets.app.getScaleResolver().getScale());
                    } else {
                        nextLevelButton.setRegion(presets.resources.nextButton);
                        nextLevelButton.scaleSize(presets.app.getScaleResolver().getScale());
                        presets.user.setMaxLevel(userMaxLevel + 1);
                    }
                }
            }
        }

        // Stars are only ever raised, so a weaker replay keeps the earlier best.
        LevelsState.LevelState levelState = presets.gameState.getSectionState(sectionIndex).getLevelState(levelIndex);

        if (stars > levelState.getStars()) {
            levelState.setStars(stars);
        }

        // The whole game state is serialised to JSON in the user record and saved along with any
        // progress changed above.
        presets.user.setGameStateJson(presets.gameState.toJson());
        presets.user.save();
    }

    /**
     * Lays out around the centre line: the title at the top, the centre star at 65% of the height
     * with the outer stars flush on either side. The next-level button sits below the stars, with
     * back and replay in a row beneath it, split mediumSpace either side of the centre.
     */
    @Override
    public void build(float width, float height) {
        super.build(width, height);
        candyBackground.setSize(width, height);
        resultText.setPosition((width/2f) - (resultText.getWidth()/2f), height - resultText.getHeight());
        starCenterIn.setPosition((width/2f) - (starCenterIn.getWidth()/2f), (height * 0.65f) - (starCenterIn.getHeight()/2f));
        starLeftIn.setPosition(starCenterIn.getX() - starLeftIn.getWidth(), starCenterIn.getY());
        starRightIn.setPosition(starCenterIn.getRight(), starCenterIn.getY());
        nextLevelButton.setPosition((width*0.5f) - (nextLevelButton.getWidth()/2f), starCenterIn.getY() - nextLevelButton.getHeight() - presets.smallSpace);
        backButton.setPosition((width/2f) - backButton.getWidth() - presets.mediumSpace, nextLevelButton.getY() - backButton.getHeight() - presets.largeSpace);
        replayButton.setPosition((width/2f) + presets.mediumSpace, nextLevelButton.getY() - replayButton.getHeight() - presets.largeSpace);
    }

    /**
     * Resets the same GameScreen that ran the level and brings it back, so no new game screen is
     * made.
     */
    private void replay() {
        levelScreen.resetLevel();
        app.getScreenManager().activate(levelScreen, ScreenTransitions.crossFadeFast);
    }

    /**
     * Looks for the next level in the current section, then for the first level of the next
     * section. When neither exists it falls back to level selection.
     */
    private void nextLevel() {
        GameData.LevelData nextLevelData = sectionData.getNextLevelData(levelData);
        if (nextLevelData == null){
            final GameData.SectionData nextSectionData = presets.resources.gameData.getNextSectionData(sectionData);
            if (nextSectionData == null) {
                app.getScreenManager().activate(app.getScreenPool().acquire(LevelSelectionScreen.class), ScreenTransitions.crossFadeFast);
            } else {
                levelScreen.setData(nextSectionData, nextSectionData.getLevelData(0));
                app.getScreenManager().activate(levelScreen, ScreenTransitions.crossFadeFast);
            }
        } else {
            levelScreen.setData(sectionData, nextLevelData);
            app.getScreenManager().activate(levelScreen, ScreenTransitions.crossFadeFast);
        }
    }

    @Override
    public void back() {
        ScreenManager screenManager = app.getScreenManager();
        final Screen screen = app.getScreenPool().acquire(LevelSelectionScreen.class);
        if (screen instanceof LevelSelectionScreen) {
            LevelSelectionScreen levelSelectionScreen = (LevelSelectionScreen) screen;
            levelSelectionScreen.setSection(sectionData);
            screenManager.activate(levelSelectionScreen, ScreenTransitions.crossFadeFast);
        }
    }
}

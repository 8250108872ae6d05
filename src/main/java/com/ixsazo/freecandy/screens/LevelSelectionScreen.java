/*
 * Shows one section's levels as a vertically scrolling three-column grid of pooled buttons, each
 * with a number, a star rating and a locked or unlocked tint. setSection frees the previous
 * buttons and fills the grid again. It locks levels past the user's max level in the user's max
 * section, and on iOS it adds a purchase blocker while levels are still locked. build then places
 * the buttons, the title and the blocker widgets, so it depends on setSection having created the
 * buttons. A click on an unlocked button hands its data to a GameScreen from the screen pool. A
 * purchase or restore reported by the IAP controller removes the blocker and saves the unlocked
 * flag.
 */
package com.ixsazo.freecandy.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.ixsazo.freecandy.IapController;
import com.ixsazo.freecandy.PebleZen;
import com.ixsazo.freecandy.data.GameData;
import com.ixsazo.freecandy.data.LevelsState;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.screens.elements.CandyBackground;
import com.ixsazo.freecandy.utils.libgdx.Rating;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.libgdx.actions.ActionBuilder;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;
import com.ixsazo.freecandy.utils.utils.XUtils;

public final class LevelSelectionScreen extends BaseScreen {

    /**
     * A pooled grid cell for one level. Call setSectionData and setLevelData before setLocked,
     * because setLocked reads both of them.
     */
    public static final class LevelButton extends Group {

        public LevelButton(final LevelSelectionScreen screen) {
            this.screen = screen;

            // With transform on, this group's rotation is applied when its children are drawn, so
            // the max level's shake shows.
            setTransform(true);
            // Every size comes from the same resolver scale, so the button grows with the screen.
            // The group takes the background's scaled size, so setSize must come after scaleSize.
            final float scale = screen.app.getScaleResolver().getScale();
            rating = new Rating(screen.presets.resources.star, 3, 0.3f * scale);
            rating.setOnColor(screen.presets.unlockedColor);
            rating.setOffColor(screen.presets.lockedColor);
            background = new TextureActor(screen.presets.resources.levelButton);
            levelNumber = new Label("0", new Label.LabelStyle(screen.presets.resources.largeFont, new Color(Color.WHITE)));
            background.scaleSize(scale);

            setSize(background.getWidth(), background.getHeight());

            // The stars are shrunk to 80% around their own icon centre.
            XUtils.instance.scene.setOrigin(rating, rating.getIconWidth() / 2.0f, rating.getIconHeight() / 2.0f);
            XUtils.instance.scene.setScale(rating, 0.8f);
            addActor(rating);
            addActor(background);
            addActor(levelNumber);
            // Adding an actor that already has this parent leaves it in place, so the rating is
            // brought to the end of the child list to draw above the background and number.
            rating.toFront();

            // Widening the rating to the full button width and placing it at y 0 lays the stars
            // along the bottom edge of the button.
            rating.setSize(getWidth(), rating.getIconHeight());
            rating.setY(0.0f);

            addListener(new ClickListener() {

                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    // Locked buttons swallow clicks without any effect.
                    if (!locked) {
                        screen.presets.defaultTouchDecoration.decorate();

                        final Screen next = screen.app.getScreenPool().acquire(GameScreen.class);
                        // The instanceof check means nothing happens if the pool returns some
                        // other screen type.
                        if (next instanceof GameScreen) {
                            final GameScreen gameScreen = (GameScreen) next;
                            // The data must be set before resetLevel, which starts the level from
                            // that data.
                            gameScreen.setData(sectionData, levelData);
                            gameScreen.resetLevel();
                            screen.app.getScreenManager().activate(gameScreen, ScreenTransitions.crossFadeFast);
                        }
                    }
                }
            });

            // The origin is set last, after setSize, so it lands on the real centre and the shake
            // rotates the button about its middle.
            setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        }

        public void setLocked(boolean locked) {
            // Buttons are reused from the pool, so any shake from an earlier use is cleared and
            // the tilt reset to 0. Without this, a recycled button could keep wobbling or stay
            // rotated.
            clearActions();
            this.locked = locked;
            setRotation(0.0f);
            if (locked) {
                background.setColor(screen.presets.lockedColor);
                rating.setVisible(false);
                levelNumber.getColor().set(screen.presets.lockedColor);
            } else {
                rating.setVisible(true);

                // Only the button at the user's max level index shakes. The check uses the level's
                // position within its section, not the section. Each shaking button gets its own
                // random value in the range 0.5 to 0.7, so neighbouring screens don't move in
                // lockstep.
                if (sectionData.getLevelDataIndex(levelData) == screen.presets.user.getMaxLevel()) {
                    addAction(Actions.forever(ActionBuilder.shake(10.0f, MathUtils.random(
                            0.5f,
                            0.7f))));
                }
                background.setColor(screen.presets.unlockedColor);
                levelNumber.getColor().set(screen.presets.unlockedColor);
            }
        }

        public void setSectionData(GameData.SectionData sectionData) {
            this.sectionData = sectionData;
        }

        /**
         * The number shown is the 1-based position passed in by setSection. The label is packed
         * first so that its measured size can centre it inside the button bounds set in the
         * constructor.
         */
        public void setLevelData(final GameData.LevelData levelData, final LevelsState.LevelState levelState, final int number) {
            this.levelData = levelData;

            levelNumber.setText(number + "");
            levelNumber.pack();
            levelNumber.setPosition(getWidth() / 2.0f - levelNumber.getWidth() / 2.0f, getHeight() * 0.5f - levelNumber.getHeight() / 2.0f);

            rating.setOnCount(levelState.getStars());
        }

        /**
         * These fields are package-visible and are read by the click listener and by setLocked, so
         * they must be set before either one runs.
         */
        GameData.LevelData levelData;
        GameData.SectionData sectionData;

        boolean locked = false;
        private final LevelSelectionScreen screen;

        private final Rating rating;
        private final TextureActor background;
        private final Label levelNumber;
    }

    /**
     * The pool starts with no buttons and builds a new one bound to this screen only when none are
     * free. setSection returns every button here before it obtains buttons again.
     */
    private final Pool<LevelButton> buttonPool = new Pool<LevelButton>(0) {

        @Override
        public LevelButton newObject() {
            return new LevelButton(LevelSelectionScreen.this);
        }
    };

    public LevelSelectionScreen(final PebleZen app, final Presets presets) {
        super(app, presets);

        candyBackground = new CandyBackground(presets);
        addActor(candyBackground);
        // The candy background is drawn at 40% opacity behind everything else.
        candyBackground.getColor().a = 0.4f;

        // Field initializers run before the constructor body, whatever their place in the file, so
        // iapListener is already set here even though it is declared below.
        presets.app.iapController.addListener(iapListener);

        blocker.setRegion(presets.resources.block);
        blocker.setColor(new Color(0, 0, 0, 0.5f));
        separator.setRegion(presets.resources.unlockSeparator);
        separator.scaleSize(presets.app.getScaleResolver().getScale());

        restore.setRegion(presets.resources.restoreLevelsButton);
        restore.scaleSize(presets.app.getScaleResolver().getScale());

        backButton.setRegion(presets.resources.backArrow);
        // The back arrow is drawn at half the scale used for the other widgets.
        backButton.scaleSize(presets.app.getScaleResolver().getScale() * 0.5f);
        backButton.addListener(new ClickListener() {

            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                back();
            }
        });

        unlock.setRegion(presets.resources.unlockButton);
        unlock.scaleSize(presets.app.getScaleResolver().getScale());

        buttonContainer = new Group();
        // The container is placed inside a scroll pane that scrolls only vertically and never
        // overscrolls, so the grid cannot be dragged sideways or past its ends.
        scrollPane = new ScrollPane(buttonContainer);
        scrollPane.setOverscroll(false, false);
        buttonContainer.setTransform(false);

        title.setRegion(presets.resources.levelsTitle);
        title.scaleSize(presets.app.getScaleResolver().getScale());

        scrollPane.setScrollingDisabled(true, false);
        addActor(scrollPane);
        // The title sits on the screen for now; build moves it into the container so that it
        // scrolls with the grid.
        addActor(title);

        restore.addListener(new ClickListener() {

            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Restoring only starts the request. Levels are unlocked later, when the
                // controller calls onSkuRestored.
                presets.app.iapController.restore();
                presets.defaultTouchDecoration.decorate();
            }


        });
        unlock.addListener(new ClickListener() {

            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                presets.defaultTouchDecoration.decorate();

                // The product id is picked by platform, and the unlock happens only when
                // onNonConsumablePurchased comes back.
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    presets.app.iapController.purchaseNonConsumable("YOUR_ANDROID_IAP_ID");
                } else {
                    presets.app.iapController.purchaseNonConsumable("YOUR_IAP_ID");
                }
            }
        });
    }

    /**
     * Both purchase and restore call unlockLevels without checking the sku, and a cancelled
     * purchase changes nothing.
     */
    private final IapController.Listener iapListener = new IapController.Listener() {

        @Override
        public void onNonConsumablePurchased(IapController iapController, String sku) {
            unlockLevels();
        }

        @Override
        public void onSkuCancelled(IapController iapController, String sku) {
        }

        @Override
        public void onSkuRestored(IapController iapController, String sku) {
            unlockLevels();
        }
    };

    @Override
    public void act(float delta) {
        super.act(delta);

        // Time builds up until one second has passed, then resets to zero and shows the banner
        // again. At 60 fps (delta 0.016), that happens every 63 frames, about 1.008 s, and the
        // leftover fraction is dropped.
        bannerStateTime += delta;
        if (bannerStateTime >= 1.0f) {
            bannerStateTime = 0.0f;
            app.banner.show();
        }
    }

    /**
     * The blocker widgets are taken out of the container. The flag is then saved, so the
     * isLevelsUnlocked check in setSection keeps them out from then on.
     */
    private void unlockLevels() {
        unlock.remove();
        restore.remove();
        blocker.remove();
        separator.remove();

        presets.user.setLevelsUnlocked(true);
        presets.user.save();
    }

    public void setSection(final GameData.SectionData sectionData) {
        // Each old button goes back to the pool and leaves the container. The sizes are then
        // zeroed, so build works everything out again from the new button list.
        for (LevelButton button : buttons) {
            buttonPool.free(button);
            button.remove();
        }

        buttonContainer.setSize(0.0f, 0.0f);
        scrollPane.setSize(0.0f, 0.0f);

        buttons.clear();

        final int sectionIndex = presets.resources.gameData.getSectionDataIndex(sectionData);
        final int userMaxSection = presets.user.getMaxSection();
        final int userMaxLevel = presets.user.getMaxLevel();

        final LevelsState.SectionState sectionState = presets.gameState.getSectionState(sectionIndex);

        final int n = sectionData.getLevelCount();
        LevelButton levelButton;
        GameData.LevelData levelData;

        for (int i = 0; i < n; ++i) {
            levelData = sectionData.getLevelData(i);

            levelButton = buttonPool.obtain();
            levelButton.setSectionData(sectionData);
            levelButton.setLevelData(levelData, sectionState.getLevelState(i), 1 + i);

            // Dev sections are always fully open. In the user's max section, levels with an index
            // above userMaxLevel are locked. Every other section is fully open. For example, with
            // max level 4, indices 0 to 4 (numbers 1 to 5) are open and index 5 onward is locked.
            if (sectionData.dev) {
                levelButton.setLocked(false);
            } else {
                if (sectionIndex == userMaxSection) {
                    if (i > userMaxLevel) {
                        levelButton.setLocked(true);
                    } else {
                        levelButton.setLocked(false);
                    }
                } else {
                    levelButton.setLocked(false);
                }
            }

            // The button is added to both the container and the list, and the list is what build
            // and the next setSection walk through.
            buttonContainer.addActor(levelButton);
            buttons.add(levelButton);
        }

        // On iOS the later levels stay covered until the unlock purchase is made
        if (Gdx.app.getType() == Application.ApplicationType.iOS && !presets.user.isLevelsUnlocked()) {
            // These widgets are added after the buttons so that they draw on top of them.
            buttonContainer.addActor(blocker);
            buttonContainer.addActor(separator);
            buttonContainer.addActor(unlock);
            buttonContainer.addActor(restore);
        }

        // The back button is added last, so it draws above everything else in the container.
        buttonContainer.addActor(backButton);
    }

    @Override
    public void build(final float width, final float height) {
        super.build(width, height);
        candyBackground.setSize(width, height);

        // The grid width leaves largeSpace on each side and is split into three equal cells.
        final float containerWidth = width - presets.largeSpace * 2.0f;

        buttonContainer.setWidth(width);
        scrollPane.setWidth(width);

        final float cellWidth = containerWidth / 3.0f;
        final float buttonHeight = buttons.get(0).getHeight();

        final int n = buttons.size;
        LevelButton levelButton;
        for (int i = 0; i < n; ++i) {
            levelButton = buttons.get(i);

            // Index i goes to column i % 3 and row i / 3, and the rows grow downward from y 0. For
            // example, i = 7 sits in column 1 and row 2, so x = largeSpace + cellWidth and y = -2
            // × buttonHeight.
            levelButton.setX(presets.largeSpace + ((i % 3) * cellWidth));
            levelButton.setY(-((int) (i / 3.0f)) * buttonHeight);
        }

        // minButtonY is the depth of the lowest row. With 10 buttons of height 100, the rows run
        // from 0 to 3, minButtonY is 300 and the container height is 400, before padding is added.
        final float minButtonY = buttonHeight * ((int) ((buttons.size - 1) / 3.0f));
        buttonContainer.setHeight(buttonHeight + minButtonY);

        final float buttonsPaddingBottom = presets.mediumSpace;
        // The container is shifted up by the lowest row's depth plus the bottom padding, and its
        // height grows by that same padding.
        XUtils.instance.scene.translate(buttonContainer, 0, minButtonY + buttonsPaddingBottom);
        buttonContainer.sizeBy(0.0f, buttonsPaddingBottom);

        // Adding the title to the container takes it off the screen. It goes smallSpace above the
        // grid, the height grows to fit it plus largeSpace, and it is centred on the container
        // width.
        buttonContainer.addActor(title);
        title.setY(buttonContainer.getHeight() + presets.smallSpace);
        buttonContainer.sizeBy(0.0f, title.getHeight() + presets.largeSpace);
        title.setX(buttonContainer.getWidth() / 2.0f - title.getWidth() / 2.0f);

        final float scrollPaneHeight = height;
        final float buttonContainerHeight = buttonContainer.getHeight();

        // A grid taller than the screen fills it from the bottom and scrolls. A shorter one gets a
        // pane exactly its own height, pinned to the top of the screen.
        if (buttonContainerHeight > scrollPaneHeight) {
            scrollPane.setHeight(scrollPaneHeight);
            scrollPane.setY(0.0f);
        } else {
            scrollPane.setHeight(buttonContainerHeight);
            scrollPane.setY(scrollPaneHeight - buttonContainerHeight);
        }

        // The unlock banner lines up with the top of the twelfth row of buttons
        final float unlockAlign = buttons.get(3 * 11).getTop();

        scrollPane.setWidget(buttonContainer);

        separator.setWidth(width);
        // The separator's top edge sits on the line of the chosen button's top. The unlock button
        // hangs from that same top edge, and restore sits below it with a mediumSpace gap.
        separator.setY(unlockAlign - separator.getHeight());

        unlock.setPosition(width / 2.0f - unlock.getWidth() / 2.0f, separator.getY() + separator.getHeight() - unlock.getHeight());

        restore.setPosition(width / 2.0f - restore.getWidth() / 2.0f, unlock.getY() - restore.getHeight() - presets.mediumSpace);

        blocker.setPosition(0.0f, 0.0f);
        // The blocker reaches from y 0 up to the middle of the separator.
        blocker.setSize(width, separator.getY() + separator.getHeight() / 2.0f);

        // The back arrow lines up with the left edge of the first button and is centred vertically
        // on the title.
        backButton.setPosition(buttons.get(0).getX(), title.getY() + title.getHeight() / 2.0f - backButton.getHeight() / 2.0f);
    }

    @Override
    public void back() {
        // Going back always leads to the menu screen, with a fast cross-fade.
        app.getScreenManager().activate(app.getScreenPool().acquire(MenuScreen.class),
                ScreenTransitions.crossFadeFast);
    }

    float bannerStateTime;
    private final CandyBackground candyBackground;
    private final TextureActor title = new TextureActor();
    private final Array<LevelButton> buttons = new Array<>(0);
    private final Group buttonContainer;
    private final ScrollPane scrollPane;

    private final TextureActor blocker = new TextureActor();
    private final TextureActor separator = new TextureActor();
    private final TextureActor unlock = new TextureActor();
    private final TextureActor backButton = new TextureActor();
    private final TextureActor restore = new TextureActor();
}

/*
 * Runs one level of the pebble board and its controls. setData configures the GameBoard from
 * section and level data, build lays out the board, buttons, labels and tutorial hints, and act
 * drives the ad banner and the countdown of timed levels. The board reports moves, wins and losses
 * through the listener callbacks; a win or loss shows a Message with touch disabled, and
 * onDisappeared then restarts the level or opens the ResultScreen. The levelEnded flag gates both
 * the per-frame timer and the begin call made on focus.
 */
package com.ixsazo.freecandy.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ixsazo.freecandy.PebleZen;
import com.ixsazo.freecandy.data.GameData;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.engine.GameBoard;
import com.ixsazo.freecandy.engine.GameBoardListener;
import com.ixsazo.freecandy.engine.LevelResult;
import com.ixsazo.freecandy.engine.Message;
import com.ixsazo.freecandy.engine.MessageListener;
import com.ixsazo.freecandy.engine.Toggle;
import com.ixsazo.freecandy.screens.elements.CandyBackground;
import com.ixsazo.freecandy.screens.elements.Highlighter;
import com.ixsazo.freecandy.screens.elements.TimeBar;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.debug.Log;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;

public class GameScreen extends BaseScreen implements GameBoardListener, MessageListener {

	private final Message message;
	private final CandyBackground candyBackground;
	private final GameBoard gameBoard;
	private Highlighter highlighter;
	private TimeBar progressBar;
	private final Label stateLabel;
	private final TextureActor replayButton;
	
	private boolean movesTutorialVisible;
	private TextureActor movesTutorial;
	private TextureActor tapTutorial;
	private TextureActor backButton;
	private Label tutorial;
	/**
	 * Each pair is the two arguments passed to gameBoard.getToggle for one tutorial step; each
	 * board tap advances one step, stopping at the last pair.
	 */
	private static final int TUTORIAL[][] = new int[][] {{ 1, 2 }, { 0, 1 }, { 1, 0 }, { 2, 1 }, { 1, 1 }};
	private int currentTutorial;
	
	private final com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
	/**
	 * Seconds spent on a timed level, compared against levelData.time in act.
	 */
	private float stateTime;
	private final LevelResult result = new LevelResult();

	private GameData.LevelData levelData = null;
	private GameData.SectionData sectionData = null;

	private int levelIndex = 0;

	/**
	 * Starts true so the first focus calls begin; wins, losses and leaving set it again, and a
	 * running level keeps it false.
	 */
	public boolean levelEnded = true;
	
	private boolean hurryUpShown = false;

	/**
	 * toggles counts moves and attempts counts replays and losses since the last evaluateResult,
	 * which reports and zeroes both.
	 */
	private int toggles = 0;
	
	private int attempts = 0;
	
	/**
	 * Sound id of the looping hurry-up timer, or -1 when none was obtained; used to stop its
	 * looping.
	 */
	private long timerId = -1;
	
	private boolean doLoadAd = false;
	
	private boolean isTutorial;
	
	private float bannerStateTime;
	
	private boolean bannerShown;
	
	public GameScreen(PebleZen app, final Presets presets) {
		super(app, presets);
		float scale = app.getScaleResolver().getScale();
		
		tutorial = new Label("Text", new Label.LabelStyle(presets.resources.mediumFont, new Color(Color.WHITE)));
		tutorial.setTouchable(Touchable.disabled);
		tutorial.setAlignment(Align.center);
		tutorial.setWrap(true);

		message = new Message(presets, this, scale);
		message.setListener(this);

		movesTutorial = new TextureActor();
		tapTutorial = new TextureActor();
		movesTutorial.setRegion(presets.resources.gameMovesTutorial);
		tapTutorial.setRegion(presets.resources.gameTouchTutorial);
		movesTutorial.scaleSize(scale);
		tapTutorial.scaleSize(scale);

		candyBackground = new CandyBackground(presets);
		this.addActor(candyBackground);
		candyBackground.getColor().a = 0.4f;
		gameBoard = new GameBoard(presets, this);

		highlighter = new Highlighter(presets.resources.highlightCircle, presets.resources.block, scale);
		progressBar = new TimeBar(scale, presets.resources.timeOverlay, presets.resources.timeBackground);
		
		backButton = new TextureActor();
		backButton.setRegion(presets.resources.backArrow);
		backButton.scaleSize(0.6f * scale);

		stateLabel = new Label("asdasd", new Label.LabelStyle(presets.resources.mediumFont, new Color(Color.WHITE)));

		replayButton = new TextureActor(presets.resources.replayButton);
		replayButton.scaleSize(scale);
		// A top-centre origin keeps the button's top edge in place while the press animation
		// scales it.
		replayButton.setOrigin(replayButton.getWidth() / 2f, replayButton.getHeight());

		replayButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				replayButton.clearActions();
				replayButton.addAction(Actions.scaleTo(1.3f, 1.3f, 0.3f, Interpolation.swingOut));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				replayButton.clearActions();
				replayButton.addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.circleOut));
			}
		});


		replayButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				presets.defaultTouchDecoration.decorate();
				// A replay counts as an attempt before the level is set up again from the same
				// data.
				attempts++;
				resetLevel();
			}
		});
		
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				presets.defaultTouchDecoration.decorate();
				back();
			}
		});

		tapTutorial.setTouchable(Touchable.disabled);
		
		addActor(gameBoard);
		addActor(replayButton);
		addActor(progressBar);
		addActor(backButton);
		addActor(message);
		addActor(stateLabel);

		highlighter.setColor(0, 0, 0, 0.7f);

		progressBar.setVisible(false);

		gameBoard.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// During the tutorial each board tap fades in the moves hint the first time and
				// moves the highlight to the next TUTORIAL cell.
				if (isTutorial) {
					if (!movesTutorialVisible) {
						movesTutorialVisible = true;
						movesTutorial.addAction(Actions.fadeIn(1f));
					}	
					if (currentTutorial < TUTORIAL.length - 1) {
						currentTutorial++;
						moveTutorial();
					}	
				}
				return true;
			}
		});
	}

	/**
	 * Starts a run: optionally preloads an ad, shows the begin message and, in the tutorial, fades
	 * the highlighter to 0.6 alpha before the tap hint fades in and bounces by largeSpace forever.
	 */
	private void begin() {
		if (doLoadAd) {
			app.interstitial.launchLoadFlow();
		}
		message.sayBegin();

		if (isTutorial) {
			highlighter.clearActions();
			highlighter.addAction(Actions.sequence(Actions.alpha(0.6f, 0.3f, Interpolation.circleOut), Actions.run(new Runnable() {
				@Override
				public void run() {
					tapTutorial.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0f, presets.largeSpace, 0.3f, Interpolation.circleOut), Actions.moveBy(0f, - presets.largeSpace, 0.3f, Interpolation.circleIn))));
					tapTutorial.addAction(Actions.fadeIn(0.3f, Interpolation.circleOut));
				}				
			})));

		}
		result.reset();		
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Banner and timer work runs only while the screen is touchable, fully faded in and a
		// level is in play; wins and losses disable touch and set levelEnded, which stops the
		// countdown.
		if (isTouchable() && getColor().a == 1f && !levelEnded) {
			bannerStateTime += delta;
			// The banner show is requested once per second of play rather than every frame.
			if (bannerStateTime >= 1f) {
				bannerStateTime = 0f;
				app.banner.show();	
			}

			// Rebuild the layout once the banner becomes visible
			if (app.banner.getVisibleHeight() > 0 && !bannerShown) {
				build(getWidth(), getHeight());
				bannerShown = true;
			}	
			
			// Repositioned every frame so the bar follows the back button, whose place depends on
			// the banner height.
			progressBar.setPosition(getWidth() - progressBar.getWidth() - presets.largeSpace, backButton.getY() + backButton.getHeight() / 2f - progressBar.getHeight() / 2f);

			if (progressBar.isVisible()) {
				stateTime += delta;

				// Running out of time counts as a loss; onGameLost sets levelEnded, so this branch
				// runs only once per run.
				if (stateTime >= levelData.time) {
					this.onGameLost("Time's Up");
					progressBar.setProgress(0f);
					if (timerId > -1) {
						presets.resources.timer.setLooping(timerId, false);
					}
				} else {
					// Fraction of time left, e.g. time 60 and stateTime 45 give 0.25, which is
					// below 0.3 and starts the hurry-up sound once per run.
					float progress = (levelData.time - stateTime) / levelData.time;
	
					if (!hurryUpShown && progress < 0.3f) {
						hurryUpShown = true;
						timerId = XAudio.playSound(presets.resources.timer);
						if (timerId > -1) {
							presets.resources.timer.setLooping(timerId, true);
						}
					}
					progressBar.setProgress(progress);
				}
			}
		}
	}

	/**
	 * Restarts the current level by running setData again with the stored section and level.
	 */
	public void resetLevel() {
		setData(sectionData, levelData);
	}

	@Override
	public void focus() {
		super.focus();
		// begin runs only when focus follows an ended level, so focus returning to a running level
		// does not restart it.
		if (levelEnded) {
			this.begin();
			levelEnded = false;
		}
	}

	@Override
	public void menu() {
		// In dev sections the menu action switches the board's wall-making mode on and off.
		if (sectionData.dev) {
			gameBoard.setMakeWalls(!gameBoard.isMakingWalls());
		}

	}

	@Override
	public void onRemove() {
		super.onRemove();
		if (timerId > -1) {
			presets.resources.timer.setLooping(timerId, false);
		}

	}

	/**
	 * The tap hint fades out, jumps to the current TUTORIAL cell and restarts its bounce, while
	 * the highlight centre glides there over 0.3 s after a 0.5 s delay.
	 */
	private void moveTutorial() {
		final Toggle toggle = gameBoard.getToggle(TUTORIAL[currentTutorial][0], TUTORIAL[currentTutorial][1]);
		FloatAction xAction = new FloatAction() {
			@Override
			public void update(float percent) {
				super.update(percent);
				highlighter.setHighlightX(getValue());
				highlighter.setSize(highlighter.getWidth(), highlighter.getHeight());

			}
		};
		xAction.setStart(highlighter.getHighlightX());
		// Toggle positions are relative to the board, so adding the board position gives the cell
		// centre in screen coordinates.
		xAction.setEnd(gameBoard.getX() + toggle.getX() + toggle.getWidth() / 2f);
		xAction.setDuration(0.3f);
		xAction.setInterpolation(Interpolation.circleOut);
		
		FloatAction yAction = new FloatAction(){
			@Override
			public void update(float percent) {
				super.update(percent);
				highlighter.setHighlightY(getValue());
				highlighter.setSize(highlighter.getWidth(), highlighter.getHeight());
			}
		};
		yAction.setStart(highlighter.getHighlightY());
		yAction.setEnd(gameBoard.getY() + toggle.getY() + toggle.getHeight() / 2f);
		yAction.setDuration(0.3f);
		yAction.setInterpolation(Interpolation.circleOut);
		
		tapTutorial.clearActions();
		// Clearing first stops the earlier forever bounce, which would otherwise keep moving the
		// hint off its new spot.
		tapTutorial.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.delay(0.3f), 
				Actions.moveTo(xAction.getEnd() - tapTutorial.getWidth() / 2f, yAction.getEnd()), Actions.run(new Runnable() {				
					@Override
					public void run() {
						tapTutorial.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0f, presets.largeSpace, 0.3f, Interpolation.circleOut), Actions.moveBy(0f, - presets.largeSpace, 0.3f, Interpolation.circleIn))));
						
					}
				}), Actions.fadeIn(0.3f)));
		highlighter.setTouchable(Touchable.enabled);
		highlighter.addAction(Actions.sequence(Actions.delay(0.5f), Actions.parallel(xAction, yAction), Actions.touchable(Touchable.childrenOnly)));
	}

	public void setData(GameData.SectionData sectionData, GameData.LevelData levelData) {
		this.sectionData = sectionData;
		this.levelData = levelData;
		// The level's position within its section decides the ad, tutorial and hint choices below.
		levelIndex = sectionData.getLevelDataIndex(levelData);
		setTouchable(Touchable.enabled);
		
		// Ads load only on odd indices above 8, e.g. 9 and 11 load, 10 and 0 to 8 do not.
		if (levelIndex > 8) {
			if (levelIndex % 2 == 1) {
				doLoadAd = true;
			} else {
				doLoadAd = false;
			}
		} else {
			doLoadAd = false;
		}

		gameBoard.setDev(sectionData.dev);

		// The board gets four moves beyond the level's count; if it counts these down, finishing
		// within levelData.moves leaves at least four, the three-star mark, e.g. moves 5 gives 9
		// and using 5 leaves 4.
		gameBoard.setMoves(levelData.moves + 4);
		gameBoard.setBoardColor(sectionData.uiColor);
		gameBoard.setBoardSize(levelData.size);
		// The board spans the full screen width with square cells and is centred, e.g. width 720
		// over 6 cells gives 120 per cell, so 8 rows make it 960 tall.
		float blockSize = Gdx.graphics.getWidth() / gameBoard.getBoardWidth();
		gameBoard.setSize(Gdx.graphics.getWidth(), gameBoard.getBoardHeight() * blockSize);
		gameBoard.setPosition(Gdx.graphics.getWidth() / 2f - gameBoard.getWidth() / 2f, Gdx.graphics.getHeight() / 2f - gameBoard.getHeight() / 2f);
		levelData.performActions(gameBoard);

		// A time above zero marks a timed level, which shows a full bar and restarts the clock.
		if (levelData.time > 0f) {
			progressBar.setVisible(true);
			progressBar.setProgress(1f);
			stateTime = 0f;
		} else {
			progressBar.setVisible(false);
		}
		
		hurryUpShown = false;
		
		// Tutorial actors are detached first so each level adds back only the ones it needs.
		tutorial.remove();
		highlighter.remove();
		movesTutorial.remove();
		tapTutorial.remove();
		
		if (levelIndex == 0) {
			isTutorial = true;
			currentTutorial = 0;
			
			highlighter.getColor().a = 0f;
			// Adding an actor that was removed above, or bringing one to front, puts it on top of the
			// draw order, so the highlighter covers the board while the buttons, message and hints
			// stay above it.
			addActor(highlighter);
			backButton.toFront();
			message.toFront();
			stateLabel.toFront();
			addActor(movesTutorial);
			addActor(tapTutorial);
			
			movesTutorialVisible = false;
			movesTutorial.getColor().a = 0f;
			tapTutorial.getColor().a = 0f;
			final Toggle toggle = gameBoard.getToggle(TUTORIAL[currentTutorial][0], TUTORIAL[currentTutorial][1]);
			// The highlight and the tap hint start on the first TUTORIAL cell, using the same
			// board-to-screen offset as moveTutorial.
			highlighter.setHighlightPosition(gameBoard.getX() + toggle.getX() + toggle.getWidth() / 2f, gameBoard.getY() + toggle.getY() + toggle.getHeight() / 2f);
			highlighter.setSize(highlighter.getWidth(), highlighter.getHeight());
			tapTutorial.setPosition(highlighter.getHighlightX() - tapTutorial.getWidth() / 2f, highlighter.getHighlightY());

			tutorial.setText("Tapping a space flips the pebbles in all the surrounding spaces");
			
			addActor(tutorial);
		} else {
			isTutorial = false;
		}
		
		// The second level reuses the tutorial label for a goal hint without the highlighter.
		if (levelIndex == 1) {
			tutorial.setText("Clear all the pebbles off the board");
			addActor(tutorial);
		}
		
		if (timerId > -1) {
			presets.resources.timer.setLooping(timerId, false);
		}
	}

	private void stopMusic() {
		
	}

	@Override
	public void build(float width, float height) {
		super.build(width, height);
		candyBackground.setSize(width, height);
		// The highlighter covers the whole screen; its clickable area below is one cell, measured
		// from toggle (1, 1).
		highlighter.setSize(width, height);

		stateLabel.setX(presets.mediumSpace);
		replayButton.setX(width - presets.mediumSpace - replayButton.getWidth());
		replayButton.setY(height - replayButton.getHeight() );
		stateLabel.setY(height - presets.smallSpace - stateLabel.getHeight());
		
		// Board sizing repeats setData's rule with the layout width in place of the graphics
		// width.
		float blockSize = width / gameBoard.getBoardWidth();
		gameBoard.setSize(width, gameBoard.getBoardHeight() * blockSize);
		gameBoard.setPosition(width / 2f - gameBoard.getWidth() / 2f, height / 2f - gameBoard.getHeight() / 2f);
		highlighter.setClickableSize(gameBoard.getToggle(1, 1).getWidth(), gameBoard.getToggle(1, 1).getHeight());

		movesTutorial.setPosition(stateLabel.getRight(), stateLabel.getY() + stateLabel.getHeight() * 0.25f - movesTutorial.getHeight() / 2f);

		// With a banner showing, the back button sits just above it; otherwise it is centred in
		// the space below the board.
		if (app.banner.getVisibleHeight() > 0) {
			backButton.setPosition(presets.largeSpace, app.banner.getVisibleHeight() + presets.smallSpace);	
		} else {
			backButton.setPosition(presets.largeSpace, gameBoard.getY() / 2f - backButton.getHeight() / 2f);	
		}
		 
		progressBar.setPosition(width - progressBar.getWidth() - presets.largeSpace, backButton.getY() + backButton.getHeight() / 2f - progressBar.getHeight() / 2f);

		// The tutorial text fills the width right of the back button and sits at the bottom, above
		// any banner.
		tutorial.setWidth(width - backButton.getRight() - presets.smallSpace);
		tutorial.setX(backButton.getRight() + presets.smallSpace / 2f);
		// The glyph layout is only measured for the new width once the label is laid out.
		tutorial.layout();
		tutorial.setHeight(tutorial.getGlyphLayout().height);
		tutorial.setY(presets.smallSpace + app.banner.getVisibleHeight());
	}

	@Override
	public void back() {
		// The pooled level selection screen opens on this section; marking the level ended makes
		// the next focus here begin afresh.
		Screen screen = app.getScreenPool().acquire(LevelSelectionScreen.class);
		if (screen instanceof LevelSelectionScreen) {
			((LevelSelectionScreen)screen).setSection(sectionData);
			app.getScreenManager().activate(screen, ScreenTransitions.crossFadeFast);
		}
		levelEnded = true;
	}

	@Override
	public void onGameLost(String userText) {
		attempts++;
		message.sayTryAgain();
		levelEnded = true;
		// No taps until the message has gone, as onDisappeared then enables them again.
		setTouchable(Touchable.disabled);
	}

	@Override
	public void onGameMove(int movesLeft) {
		// Gives text such as Level: 3 with Moves: 5 on the next line for levelIndex 2; the moves
		// line appears only when the level sets a move limit above zero.
		stringBuilder.append("Level: ");
		stringBuilder.append(levelIndex + 1);
		if (levelData.moves > 0) {
			stringBuilder.append("\nMoves: ");
			stringBuilder.append(movesLeft);
		}
		stateLabel.setText(stringBuilder);
		stringBuilder.length = 0;
		stateLabel.pack();
		
		// pack changes the label height, so the label is aligned to the top again.
		stateLabel.setY(getHeight() - stateLabel.getHeight() - presets.smallSpace);
		
		toggles++;
	}

	@Override
	public void onGameWin(int movesLeft) {
		// Resetting before storing movesLeft drops data from any earlier run; stars are worked out
		// later in evaluateResult.
		result.reset();
		result.setMovesLeft(movesLeft);
		if (isTutorial) {
			tapTutorial.addAction(Actions.fadeOut(0.3f));
		}
		message.saySuper();
		levelEnded = true;
		setTouchable(Touchable.disabled);
		
		XAudio.playSound(presets.resources.levelComplete);

	}

	private LevelResult evaluateResult() {
		int movesLeft = result.getMovesLeft();
		// Stars come from moves left: 4 or more gives three, 2 or 3 gives two, fewer gives one,
		// e.g. 3 left gives two.
		if (movesLeft >= 4) {
			result.setStars(3);
		} else if (movesLeft >= 2) {
			result.setStars(2);
		} else {
			result.setStars(1);
		}
		Log.trace(this, "Evaluated stars: " + result.getStars());
		result.setToggles(toggles);
		result.setAttempts(attempts);
		toggles = 0;
		attempts = 0;
		return result;
	}

	private void showResult() {
		Screen screen = app.getScreenPool().acquire(ResultScreen.class);
		if (screen instanceof ResultScreen) {
			ResultScreen overlay = (ResultScreen) screen;
			// Calling evaluateResult here also zeroes the move and attempt counters for the next
			// level.
			overlay.setLevelResult(sectionData, levelData, this.evaluateResult(), this);
			app.getScreenManager().activate(overlay, ScreenTransitions.crossFadeFast);
		}
		levelEnded = true;
	}

	@Override
	public void onDisappeared(Message message) {
		TextureRegion region = message.getMessageRegion();
		// The message is told apart by its region object: try again resets the level and
		// re-enables touch, super re-enables touch and shows results.
		if (region == presets.resources.tryAgainText) {
			this.levelEnded = false;
			this.resetLevel();
			this.setTouchable(Touchable.enabled);
		} else if (region == presets.resources.superText) {
			this.setTouchable(Touchable.enabled);
			this.showResult();
		}
	}
}

package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.utils.input.HardwareButtonHandler;
import com.ixsazo.freecandy.utils.input.InputManager;
import com.ixsazo.freecandy.utils.libgdx.StageExt;

/**
 * Handles the construction and destruction of {@link Screen}'s. Only allows one
 * {@link ScreenTransition} to happen at a time to avoid strange conditions.
 */
public class ScreenManager implements ScreenTransitionListener,
		HardwareButtonHandler.HardwareButtonListener {
	private final LockedScreenTransition transition;

	/**
	 * Ordered bottom to top; the last element is the focused screen.
	 */
	private final Array<Screen> activeScreens = new Array<Screen>(2);
	private boolean locked = false;
	private boolean transiting = false;
	private boolean transitingOnTop = false;

	private final StageExt stage;

	/**
	 * Constructs a new {@link ScreenManager} instance.
	 * 
	 * @param stage The {@link StageExt} instance for this instance to use.
	 * @param inputManager The {@link InputManager} instance for this instance to use.
	 */
	public ScreenManager(StageExt stage, InputManager inputManager) {
		if (stage == null) {
			throw new NullPointerException("stage cannot be null.");
		}
		this.stage = stage;
		this.transition = new LockedScreenTransition(inputManager, this);
		transition.setListener(this);
	}

	private void activateWithTransition(Screen addedScreen,
			ScreenTransitionAnimator animator, boolean onTop) {
		transiting = true;
		transitingOnTop = onTop;
		Screen previousScreen;
		if (activeScreens.size < 2) {
			previousScreen = null;
		} else {
			// The new screen has already been pushed, so size - 2 is the screen it covers; null
			// when it is the only one.
			previousScreen = activeScreens.get(activeScreens.size - 2);
		}
		transition.processTransition(animator, previousScreen, addedScreen);
	}

	/**
	 * Activates a {@link Screen} hiding all others, using a transition.
	 * 
	 * @param screen
	 *            the {@link Screen} to show.
	 * @param animator
	 *            the {@link ScreenTransitionAnimator} that applies to this
	 *            transition.
	 */
	public void activate (Screen screen, ScreenTransitionAnimator animator){
		if (!locked) {
			activateOnTop(screen);
			// The screen is pushed first and the ones below are removed only in
			// onTransitionFinish, so both stay on the stage while the transition runs.
			activateWithTransition(screen, animator, false);
		}
	}
	
	/**
	 * Activates a {@link Screen} without hiding any others, using a transition.
	 * 
	 * @param screen
	 *            the {@link Screen} to show.
	 * @param animator
	 *            the {@link ScreenTransitionAnimator} that applies to this
	 *            transition.
	 */
	public void activateOnTop(Screen screen,
			ScreenTransitionAnimator animator) {
		if (!locked) {
			activateOnTop(screen);
			activateWithTransition(screen, animator, true);
		}
	}

	/**
	 * Activates a {@link Screen}, hiding all others instantaneously.
	 * 
	 * @param screen
	 *            the {@link Screen} to show.
	 */
	public void activate(Screen screen) {
		if (!locked) {
			for (int i = 0, n = activeScreens.size; i < n; i++) {
				// Index 0 every time because each removal shifts the rest down; n is read once,
				// before any removal.
				removeActive(activeScreens.get(0));
			}
			activateOnTop(screen);
		}
	}

	/**
	 * Activates a {@link Screen} without hiding any others.
	 * 
	 * @param screen
	 *            the {@link Screen} to show.
	 */
	public void activateOnTop(Screen screen) {
		if (!locked) {
			if (activeScreens.size > 0) {
				activeScreens.peek().unfocus();
			}
			stage.addActor(screen);
			// Stage sizes are truncated to whole pixels; build then reads the size that resize
			// just set.
			screen.resize((int) stage.getWidth(), (int) stage.getHeight());
			screen.add();
			screen.build(screen.getWidth(), screen.getHeight());
			activeScreens.add(screen);
		}
	}

	/**
	 * @return whether or not this {@link ScreenManager} is in the process of a
	 *         transition.
	 */
	public boolean isTransiting(){
		return transiting;
	}
	
	/**
	 * Hides a {@link Screen}. If the {@link Screen} you have chosen to hide is
	 * the topmost {@link Screen} the one below will be focused.
	 * 
	 * @param screen
	 *            the {@link Screen} to hide.
	 * @return whether the provided {@link Screen} was successfully removed.
	 */
	public boolean removeActive(Screen screen) {
		// Identity comparison, not equals. Returns false while locked.
		if (locked || !activeScreens.contains(screen, true)) {
			return false;
		} else {
			screen.remove();
			activeScreens.removeValue(screen, true);
			if (activeScreens.size > 0) {
				activeScreens.peek().focus();
			}
			return true;
		}
	}

	@Override
	public void onTransitionFinish() {
		// Finish events not started through activateWithTransition are ignored.
		if (transiting) {
			if (!transitingOnTop){
				Array<Screen> activeScreens = getActiveScreens();
				// Remove every screen below the newly added topmost one.
				for (int i = 0, n = activeScreens.size - 1; i < n; i++) {
					// Index 0 every time; n stops one short so the newly added top screen stays.
					// With three screens, two removals leave only the top.
					removeActive(activeScreens.get(0));
				}
			}
			transiting = false;
		}
	}

	/**
	 * Prevents this manager from adding or removing screens.
	 */
	public void lock() {
		locked = true;
	}

	/**
	 * Allows this manager to add or remove screens.
	 */
	public void unlock() {
		locked = false;
	}

	public void pause(boolean app){
		for (Screen screen : activeScreens) {
			screen.pause(app);	
		}
	}
	
	public void resume(boolean app){
		for (Screen screen : activeScreens) {
			screen.resume(app);	
		}
	}
	
	public void resize(int width, int height){
		for (Screen screen : activeScreens) {
			screen.resize(width, height);
			screen.build(screen.getWidth(), screen.getHeight());
		}
	}
	
	@Override
	public void onBackKey() {
		if (activeScreens.size > 0) {
			activeScreens.peek().back();
		}
	}

	@Override
	public void onMenuKey() {
		if (activeScreens.size > 0) {
			activeScreens.peek().menu();
		}
	}

	/**
	 * Draws and acts the stage, and with it any active {@link Screen}'s.
	 */
	public void update(float delta) {
		stage.draw();
		stage.act(delta);
	}

	public Screen getFocusedScreen() {
		// Null when no screen is active.
		return activeScreens.size == 0 ? null : activeScreens.peek();
	}

	/**
	 * Returns the live array itself, so changes made through it skip the lock check.
	 */
	public Array<Screen> getActiveScreens() {
		return activeScreens;
	}

	public boolean isLocked() {
		return locked;
	}

	public StageExt getStage() {
		return stage;
	}

	public void dispose(boolean app) {
		for (Screen screen : this.activeScreens) {
			screen.dispose(app);
		}
	}
}

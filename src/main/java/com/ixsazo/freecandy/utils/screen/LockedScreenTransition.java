package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixsazo.freecandy.utils.input.InputManager;

/**
 * Runs one transition at a time, with input and the screen manager locked until it ends.
 */
public final class LockedScreenTransition {
	private final InputManager inputManager;
	private final ScreenManager screenManager;
	private ScreenTransitionListener listener;

	private final Runnable finish = new Runnable() {
		@Override
		public void run() {
			// Unlocked before the listener is told, since the manager removes no screens while
			// locked.
			inputManager.unlock();
			screenManager.unlock();
			listener.onTransitionFinish();
		}
	};

	public LockedScreenTransition(InputManager inputManager, ScreenManager screenManager) {
		this.inputManager = inputManager;
		this.screenManager = screenManager;
	}

	public void setListener(ScreenTransitionListener listener) {
		this.listener = listener;
	}

	/**
	 * With no previous screen there is nothing to animate and the transition finishes at once.
	 * Otherwise the animator's action runs on the previous screen.
	 */
	public void processTransition(ScreenTransitionAnimator animator, Screen previous, Screen added) {
		if (previous == null) {
			listener.onTransitionFinish();
		} else {
			inputManager.lock();
			screenManager.lock();
			previous.addAction(Actions.sequence(animator.getTransitionAnimation(previous, added),
					Actions.run(finish)));
		}
	}
}

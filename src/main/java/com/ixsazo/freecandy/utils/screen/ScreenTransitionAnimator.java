package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Animates a change of screens. The returned action runs on the current screen; the transition
 * ends when it completes.
 */
public abstract class ScreenTransitionAnimator {
	protected final float duration;

	public ScreenTransitionAnimator(float durationInSeconds) {
		this.duration = durationInSeconds;
	}

	public abstract Action getTransitionAnimation(Screen currentScreen, Screen newScreen);
}

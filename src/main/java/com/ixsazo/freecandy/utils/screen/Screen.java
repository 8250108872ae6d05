package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A full-screen Group shown through the {@link ScreenManager}. Every callback but build is a
 * no-op by default.
 */
public abstract class Screen extends Group {

	/**
	 * Sets the size; {@link #build(float, float)} then lays the screen out for it.
	 */
	public void resize(int width, int height) {
		setSize(width, height);
	}

	public abstract void build(float width, float height);

	/**
	 * Called when the screen is added to the stage, before it is built.
	 */
	public void add() {
	}

	/**
	 * Called when the screen above this one is removed.
	 */
	public void focus() {
	}

	/**
	 * Called when another screen is added on top of this one.
	 */
	public void unfocus() {
	}

	public void back() {
	}

	public void menu() {
	}

	public void pause(boolean app) {
	}

	public void resume(boolean app) {
	}

	public void dispose(boolean app) {
	}

	/**
	 * Called after the screen is taken off its parent by {@link #remove()}.
	 */
	public void onRemove() {
	}

	@Override
	public boolean remove() {
		boolean removed = super.remove();
		if (removed) {
			onRemove();
		}
		return removed;
	}
}

package com.ixsazo.freecandy.utils.screen;

/**
 * Makes the screens of one type for the {@link ScreenPool}.
 */
public abstract class ScreenCreator<T extends Screen> {
	protected final Class<T> type;

	public ScreenCreator(Class<T> type) {
		this.type = type;
	}

	public abstract T create();
}

package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Keeps one instance of every registered screen type.
 */
public final class ScreenPool {
	private final ObjectMap<Class<? extends Screen>, ScreenCreator<? extends Screen>> creators = new ObjectMap<Class<? extends Screen>, ScreenCreator<? extends Screen>>();
	private final ObjectMap<Class<? extends Screen>, Screen> screens = new ObjectMap<Class<? extends Screen>, Screen>();

	public void registerType(ScreenCreator<? extends Screen> creator) {
		creators.put(creator.type, creator);
	}

	/**
	 * Creates the instance of every registered type that has none yet.
	 */
	public void cacheAll() {
		for (ScreenCreator<? extends Screen> creator : creators.values()) {
			if (!screens.containsKey(creator.type)) {
				screens.put(creator.type, creator.create());
			}
		}
	}

	/**
	 * Returns the pooled instance of the type, creating it on first use.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Screen> T acquire(Class<T> type) {
		Screen screen = screens.get(type);
		if (screen == null) {
			screen = creators.get(type).create();
			screens.put(type, screen);
		}
		return (T) screen;
	}
}

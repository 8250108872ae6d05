/*
 * Creates screens of a given class by reflection, handing the stored app and presets to the
 * screen's constructor.
 */
package com.ixsazo.freecandy.screens;

import com.ixsazo.freecandy.PebleZen;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenCreator;

public final class BaseScreenCreator<T extends Screen> extends ScreenCreator<T> {

	private final PebleZen app;
	private final Presets presets;
	
	public BaseScreenCreator(PebleZen app, Presets presets, Class<T> screenClass) {
		super(screenClass);
		this.app = app;
		this.presets = presets;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T create() {
		Screen screen = null;
		try {
			// Uses the first element of getConstructors(), so that constructor must take (app,
			// presets); any failure is printed and create returns null.
			screen = (Screen) this.type.getConstructors()[0].newInstance(this.app, this.presets);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return (T)screen;
	}
}

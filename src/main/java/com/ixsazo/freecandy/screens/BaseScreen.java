/*
 * Abstract base for the app's screens: it keeps the app and presets, adds a background texture
 * actor as the first child so later actors draw above it, and stretches it to the screen on build.
 */
package com.ixsazo.freecandy.screens;

import com.ixsazo.freecandy.PebleZen;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.screen.Screen;

public abstract class BaseScreen extends Screen {
	public final PebleZen app;
	public final Presets presets;
	public final TextureActor background;

	public BaseScreen(PebleZen app, Presets presets) {
		this.app = app;
		this.presets = presets;

		this.background = new TextureActor(presets.resources.background);
		this.addActor(this.background);
	}

	@Override
	public void build(float width, float height) {
		this.background.setSize(width, height);
	}
}

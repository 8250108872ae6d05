package com.ixsazo.freecandy.screens.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Level timer: the background region, and the overlay drawn over it from the left for the
 * fraction of time remaining. Sized from the background region times the scale.
 */
public class TimeBar extends Actor {

	private final TextureRegion overlay;
	private final TextureRegion background;
	/**
	 * The left part of the overlay, cut to the progress.
	 */
	private final TextureRegion overlayPart;
	private float progress = 1f;

	public TimeBar(float scale, TextureRegion overlay, TextureRegion background) {
		this.overlay = overlay;
		this.background = background;
		overlayPart = new TextureRegion(overlay);
		setSize(background.getRegionWidth() * scale, background.getRegionHeight() * scale);
	}

	/**
	 * 1 is full, 0 is empty.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		overlayPart.setU2(overlay.getU() + (overlay.getU2() - overlay.getU()) * progress);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(background, getX(), getY(), getWidth(), getHeight());
		if (progress > 0f) {
			batch.draw(overlayPart, getX(), getY(), getWidth() * progress, getHeight());
		}
	}
}

package com.ixsazo.freecandy.screens.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;

/**
 * Tutorial spotlight: four blocks darken the group's area around a hole of the clickable size,
 * centred on the highlight position, and a circle is drawn over the hole. The blocks take every
 * tap outside the hole; the hole has no actor, so a tap there reaches what lies below. The blocks
 * and the circle are tinted with the group's colour, and its alpha fades them all.
 */
public class Highlighter extends Group {

	private final TextureActor bottom;
	private final TextureActor top;
	private final TextureActor left;
	private final TextureActor right;
	private final TextureActor circle;

	private float highlightX = 0f;
	private float highlightY = 0f;
	private float clickableWidth = 0f;
	private float clickableHeight = 0f;

	public Highlighter(TextureRegion circle, TextureRegion block, float scale) {
		bottom = new TextureActor(block);
		top = new TextureActor(block);
		left = new TextureActor(block);
		right = new TextureActor(block);
		this.circle = new TextureActor(circle);
		// Until a clickable size is set, the circle keeps its scaled region size.
		this.circle.scaleSize(scale);
		// The circle lies over the hole and must let its taps through.
		this.circle.setTouchable(Touchable.disabled);
		setTouchable(Touchable.childrenOnly);

		addActor(bottom);
		addActor(top);
		addActor(left);
		addActor(right);
		addActor(this.circle);
	}

	public void setHighlightX(float highlightX) {
		this.highlightX = highlightX;
	}

	public void setHighlightY(float highlightY) {
		this.highlightY = highlightY;
	}

	public float getHighlightX() {
		return highlightX;
	}

	public float getHighlightY() {
		return highlightY;
	}

	public void setHighlightPosition(float x, float y) {
		highlightX = x;
		highlightY = y;
	}

	public void setClickableSize(float width, float height) {
		clickableWidth = width;
		clickableHeight = height;
		layout();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		layout();
	}

	private void layout() {
		float width = getWidth();
		float height = getHeight();

		float holeX = highlightX - clickableWidth / 2f;
		float holeY = highlightY - clickableHeight / 2f;
		float holeTop = holeY + clickableHeight;
		float holeRight = holeX + clickableWidth;

		// Bottom and top span the whole width; left and right fill the hole's row beside it.
		bottom.setBounds(0f, 0f, width, holeY);
		top.setBounds(0f, holeTop, width, height - holeTop);
		left.setBounds(0f, holeY, holeX, clickableHeight);
		right.setBounds(holeRight, holeY, width - holeRight, clickableHeight);

		if (clickableWidth > 0f && clickableHeight > 0f) {
			circle.setSize(clickableWidth, clickableHeight);
		}
		circle.setPosition(highlightX - circle.getWidth() / 2f, highlightY - circle.getHeight() / 2f);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Group alpha reaches the children through parentAlpha; the tint is copied here.
		Color color = getColor();
		bottom.getColor().set(color.r, color.g, color.b, 1f);
		top.getColor().set(color.r, color.g, color.b, 1f);
		left.getColor().set(color.r, color.g, color.b, 1f);
		right.getColor().set(color.r, color.g, color.b, 1f);
		circle.getColor().set(color.r, color.g, color.b, 1f);
		super.draw(batch, parentAlpha);
	}
}

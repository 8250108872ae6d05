/*
 * Builds a decorative row of fifteen swaying bamboo images behind a screen. The constructor picks
 * a random bamboo texture for each actor, never the same index twice in a row, with a random flip.
 * It also starts a looping rocking animation with a random start delay. The actors are kept in the
 * list so that setSize can later lay them out across the group's width, fitted to its height.
 * Layout happens only when setSize is called, so the group must be sized before the bamboos show
 * up in place.
 */
package com.ixsazo.freecandy.screens.elements;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;

public class CandyBackground extends Group {

	private final Presets presets;
	/**
	 * Holds the bamboo actors in creation order; setSize uses that order as left-to-right
	 * position.
	 */
	private final Array<TextureActor> bamboos = new Array<TextureActor>();

	public CandyBackground(Presets presets) {
		super();
		// Turns off the group transform, so children are drawn without a group transform matrix
		// being pushed.
		setTransform(false);
		this.presets = presets;

		int i;
		TextureActor bambooActor;
		int lastNum = -1, bambooNum;
		boolean flipped;
		float timeScale;
		TextureRegion region;
		for (i = 0; i < 15; i++) {
			// Picks a new index that differs from the previous one. At either end of the range
			// only one side is left. In the middle a coin flip picks the lower or the upper side;
			// with four bamboos and lastNum 2, that gives 0..1 or exactly 3.
			if (lastNum == -1) {
				bambooNum = MathUtils.random(0, presets.resources.bamboos.length - 1);
			} else if (lastNum == 0) {
				bambooNum = MathUtils.random(1, presets.resources.bamboos.length - 1);
			} else if (lastNum == (presets.resources.bamboos.length - 1)) {
				bambooNum = MathUtils.random(0, presets.resources.bamboos.length - 2);
			} else {
				if (MathUtils.randomBoolean()) {
					bambooNum = MathUtils.random(0, lastNum - 1);
				} else {
					bambooNum = MathUtils.random(lastNum + 1, presets.resources.bamboos.length - 1);
				}
			}
			lastNum = bambooNum;
			flipped = MathUtils.randomBoolean();
			// The flipped and normal arrays are indexed in parallel, so both must hold the same
			// number of regions.
			region = flipped ? presets.resources.bamboosFlipped[bambooNum] : presets.resources.bamboos[bambooNum];
			bambooActor = new TextureActor(region);
			bambooActor.scaleSize(presets.app.getScaleResolver().getScale());
			timeScale = MathUtils.random(1.0f, 2.0f);
			// Rocks by -1, +2 and -1 degrees over 2, 4 and 2 seconds times timeScale, ending back
			// at the start angle. The 0 to 8 second delay keeps the bamboos out of sync.
			bambooActor.addAction(Actions.delay(MathUtils.random(0.0f, 8.0f),
					Actions.forever(Actions.sequence(Actions.rotateBy(-1.0f, 2.0f * timeScale),
							Actions.rotateBy(2.0f, 4.0f * timeScale), Actions.rotateBy(-1.0f, 2.0f * timeScale)))));
			addActor(bambooActor);
			bamboos.add(bambooActor);
		}
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);

		// Shifts the whole row left by two large spaces, so the first bamboo starts partly off the
		// left edge.
		float translateX = -presets.largeSpace * 2.0f;
		// Spacing between bamboo left edges; for example, a width of 750 with fifteen bamboos
		// gives 50.
		float stepSize = width / bamboos.size;

		TextureActor bambooActor;
		Vector2 bambooSize;
		int i, n;
		for (i = 0, n = bamboos.size; i < n; i++) {
			bambooActor = bamboos.get(i);

			// Fits each region into 120% of the group size while keeping its aspect ratio, so
			// bamboos can overflow the bounds.
			bambooSize = Scaling.fit.apply(bambooActor.getRegion().getRegionWidth(),
					bambooActor.getRegion().getRegionHeight(), width * 1.2f, height * 1.2f);
			bambooActor.setSize(bambooSize.x, bambooSize.y);
			// Pivots at the bottom centre, so the sway rotates each stalk around its base.
			bambooActor.setOrigin(bambooSize.x / 2.0f, 0.0f);
			bambooActor.setPosition(i * stepSize + translateX, height / 2.0f - bambooActor.getHeight() / 2.0f);
		}
	}
}

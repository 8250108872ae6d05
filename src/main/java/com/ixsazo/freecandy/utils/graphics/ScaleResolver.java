/*
 * Picks which of several reference resolutions best matches a screen and the scale factor relative
 * to it. update takes the smaller of the given width and height. It divides that by each
 * candidate's smaller dimension and keeps the candidate whose ratio is closest to 1. The chosen
 * type's name can then build asset paths through resolvePath. Nothing is recomputed automatically,
 * so update must be called again after the screen size changes.
 */
package com.ixsazo.freecandy.utils.graphics;

import com.badlogic.gdx.Gdx;
import com.ixsazo.freecandy.utils.utils.XUtils;

public final class ScaleResolver {

	private ResolutionType[] resolutionTypes;
	private float scale;
	private ResolutionType type;

	public ScaleResolver() {
		this(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), null);
	}

	public ScaleResolver(int idealWidth, int idealHeight) {
		this(idealWidth, idealHeight, null);
	}

	public ScaleResolver(int idealWidth, int idealHeight, ResolutionType[] resolutionTypes) {
		update(idealWidth, idealHeight, resolutionTypes);
	}

	public void update() {
		update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), null);
	}

	public void update(int idealWidth, int idealHeight) {
		update(idealWidth, idealHeight, null);
	}

	public void update(int idealWidth, int idealHeight, ResolutionType[] resolutionTypes) {
		// Null selects the four built-in types, from lowest to highest.
		if (resolutionTypes == null) {
			this.resolutionTypes = new ResolutionType[] { ResolutionType.LDPI, ResolutionType.MDPI,
					ResolutionType.HDPI, ResolutionType.XHDPI };
		} else {
			this.resolutionTypes = resolutionTypes;
		}
		// Uses the shorter side so that portrait and landscape screens resolve alike.
		int smallerDimension = idealWidth > idealHeight ? idealHeight : idealWidth;
		int i, n;
		int bestScaler = 0;
		float resolutionScale, bestScalerScale;
		for (i = 0, n = this.resolutionTypes.length; i < n; i++) {
			// For 720x1280 the smaller side is 720, giving ratios 2.25, 1.5, 0.9 and 0.45 for the
			// built-in types. Their distances from 1 are 1.25, 0.5, 0.1 and 0.55, so HDPI is
			// chosen with a scale of 0.9.
			resolutionScale = Math.abs(1.0f - this.resolutionTypes[i].getScale(smallerDimension));
			bestScalerScale = Math.abs(1.0f - this.resolutionTypes[bestScaler].getScale(smallerDimension));
			// The comparison is strict, so on a tie the earlier type in the array is kept.
			if (resolutionScale < bestScalerScale) {
				bestScaler = i;
			}
		}
		scale = this.resolutionTypes[bestScaler].getScale(smallerDimension);
		type = this.resolutionTypes[bestScaler];
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Uses the app container's current smaller dimension rather than the size last passed to
	 * update.
	 */
	public float getScale(ResolutionType type) {
		return type.getScale();
	}

	public ResolutionType getType() {
		return type;
	}

	public String getName() {
		return type.name;
	}

	public int getWidth() {
		return type.width;
	}

	public int getHeight() {
		return type.height;
	}

	public String resolvePath(String prefix, String suffix) {
		// Inserts the type name between the parts. For example, "images/" and ".atlas" become
		// "images/hdpi.atlas" for HDPI.
		return prefix + type.name + suffix;
	}

	public static final class ResolutionType {

		public static final ResolutionType LDPI = new ResolutionType(320, 480, "ldpi");
		public static final ResolutionType MDPI = new ResolutionType(480, 800, "mdpi");
		public static final ResolutionType HDPI = new ResolutionType(800, 1280, "hdpi");
		public static final ResolutionType XHDPI = new ResolutionType(1600, 2560, "xhdpi");

		public final int width;
		public final int height;
		public final String name;

		private ResolutionType(int width, int height, String name) {
			this.width = width;
			this.height = height;
			this.name = name;
		}

		public float getScale() {
			return getScale(XUtils.instance.appContainer.getSmallerDimension());
		}

		/**
		 * Ratio of the given size to this type's shorter side; 480 against LDPI gives 1.5.
		 */
		public float getScale(int size) {
			return size / (float) getSmallerDimension();
		}

		/**
		 * Inverse of getScale(int), giving this type's shorter side divided by the given size.
		 */
		public float getScaleFromSize(int size) {
			return getSmallerDimension() / (float) size;
		}

		public int getSmallerDimension() {
			return height > width ? width : height;
		}

		public int getLargerDimension() {
			return height > width ? height : width;
		}
	}
}

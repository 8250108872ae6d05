/*
 * Draws a texture region repeatedly along a polyline of points. Each point carries its own colour,
 * x and y scale, and rotation offset. Between two neighbouring points, the copies are spaced by
 * spacePercent of the region height. Colour, scale and rotation are linearly blended along each
 * segment. When rotateToDirection is set, copies are also turned to face the segment. The point
 * vectors are stored by reference. Drawing moves them temporarily and then puts them back, so
 * callers must not read them from another thread during draw.
 */
package com.ixsazo.freecandy.utils.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

public final class PatternPath {

	private TextureRegion pattern;

	private final Vector2 tmp = new Vector2();
	private final Color tmpColor = new Color();
	/**
	 * Parallel per-point lists that addPoint keeps the same length as points and colors; draw
	 * reads them by the same index.
	 */
	private final FloatArray scalesX = new FloatArray(0), scalesY = new FloatArray(0),
			rotationDeltas = new FloatArray(0);
	private final Array<Vector2> points = new Array<Vector2>(0);
	private final Array<Color> colors = new Array<Color>(0);
	private boolean rotateToDirection = true;
	private float spacePercent = 0.5f;

	public PatternPath setRotateToDirection(boolean rotate) {
		rotateToDirection = rotate;
		return this;
	}

	public boolean isRotatingToDirection() {
		return rotateToDirection;
	}

	public PatternPath setPattern(TextureRegion pattern) {
		this.pattern = pattern;
		return this;
	}

	public TextureRegion getPattern() {
		return pattern;
	}

	public PatternPath setSpacePercent(float percent) {
		spacePercent = percent;
		return this;
	}

	public float getSpacePercent() {
		return spacePercent;
	}

	/**
	 * Uses the values of the last added point for the missing colour, scales and rotation, so the
	 * first point must be added with all values given.
	 */
	public PatternPath addPoint(Vector2 vector) {
		return addPoint(vector, colors.peek(), scalesX.peek(), scalesY.peek(), rotationDeltas.peek());
	}

	public PatternPath addPoint(Vector2 vector, float scale) {
		return addPoint(vector, colors.peek(), scale, scale, rotationDeltas.peek());
	}

	public PatternPath addPoint(Vector2 vector, Color color) {
		return addPoint(vector, color, scalesX.peek(), scalesY.peek(), rotationDeltas.peek());
	}

	public PatternPath addPoint(Vector2 vector, float scale, float rotationDelta) {
		return addPoint(vector, colors.peek(), scale, scale, rotationDelta);
	}

	public PatternPath addPoint(Vector2 vector, Color color, float scale, float rotationDelta) {
		return addPoint(vector, color, scale, scale, rotationDelta);
	}

	public PatternPath addPoint(Vector2 vector, Color color, float scaleX, float scaleY, float rotationDelta) {
		points.add(vector);
		scalesX.add(scaleX);
		scalesY.add(scaleY);
		rotationDeltas.add(rotationDelta);
		colors.add(color);
		return this;
	}

	public Array<Vector2> getPoints() {
		return points;
	}

	public void draw(SpriteBatch batch) {
		if (pattern == null) {
			return;
		}

		final float alpha = batch.getColor().a;
		final Array<Vector2> points = this.points;
		final FloatArray scalesX = this.scalesX, scalesY = this.scalesY, rotationDeltas = this.rotationDeltas;
		if (points.size > 1) {
			final float regionWidth = pattern.getRegionWidth(), regionHeight = pattern.getRegionHeight(),
					halfWidth = regionWidth / 2.0f, halfHeight = regionHeight / 2.0f;
			int fitCount, i, n, nIndex;
			// Gap between copies. With a 40-pixel-high region and 0.5, a copy is placed about
			// every 20 pixels.
			final float spaceW = spacePercent * regionHeight;
			float len, x, y, tmpPointX, tmpPointY, step, position, angle = 0.0f;
			float currScaleX, nextScaleX, currScaleY, nextScaleY, currRotationDelta, nextRotationDelta, scaleDifX,
					scaleDifY, rotationDifference;
			Vector2 p0, p1;
			Color c0, c1;
			for (i = 0, n = points.size - 1; i < n; i++) {
				nIndex = i + 1;
				p0 = points.get(i);
				p1 = points.get(nIndex);
				currScaleX = scalesX.get(i);
				nextScaleX = scalesX.get(nIndex);
				currScaleY = scalesY.get(i);
				nextScaleY = scalesY.get(nIndex);
				currRotationDelta = rotationDeltas.get(i);
				nextRotationDelta = rotationDeltas.get(nIndex);
				c0 = colors.get(i);
				c1 = colors.get(nIndex);
				x = p1.x;
				y = p1.y;
				// direction of the segment, computed in place on the next point
				p1.x -= p0.x;
				p1.y -= p0.y;
				if (rotateToDirection) {
					angle = p1.angle() - 90.0f;
				}
				p1.x = x;
				p1.y = y;
				tmp.x = p1.x - p0.x;
				tmp.y = p1.y - p0.y;
				len = tmp.len();
				// Number of copies that fit in the segment. A 100-long segment with a 20 gap gives
				// 5.
				fitCount = (int) (len / spaceW);
				// Equal to 1 / fitCount as an interpolation fraction; with 5 copies the positions
				// are 0.2, 0.4 and so on up to 1.0.
				step = len / fitCount / len;
				tmpPointX = p0.x;
				tmpPointY = p0.y;
				// Multiplies each point's alpha by the batch alpha, so fading the batch also fades
				// the path.
				batch.setColor(c0.r, c0.g, c0.b, c0.a * alpha);
				batch.draw(pattern, p0.x - halfWidth, p0.y - halfHeight, halfWidth, halfHeight, regionWidth,
						regionHeight, currScaleX, currScaleY, angle + currRotationDelta);
				scaleDifX = nextScaleX - currScaleX;
				scaleDifY = nextScaleY - currScaleY;
				rotationDifference = nextRotationDelta - currRotationDelta;
				position = step;
				while (fitCount > 0) {
					tmpColor.r = c0.r;
					tmpColor.g = c0.g;
					tmpColor.b = c0.b;
					tmpColor.a = c0.a;
					p0.x = tmpPointX;
					p0.y = tmpPointY;
					// Resets p0 to its saved start before each lerp, because lerp writes into p0.
					p0.lerp(p1, position);
					tmpColor.lerp(c1, position);
					batch.setColor(tmpColor.r, tmpColor.g, tmpColor.b, tmpColor.a * alpha);
					batch.draw(pattern, p0.x - halfWidth, p0.y - halfHeight, halfWidth, halfHeight, regionWidth,
							regionHeight, currScaleX + scaleDifX * position, currScaleY + scaleDifY * position,
							angle + (rotationDifference * position + currRotationDelta));
					position += step;
					fitCount--;
				}
				// Restores p0, which the loop moved to the last interpolated position.
				p0.x = tmpPointX;
				p0.y = tmpPointY;
			}
			// Draws the end point once more with its own values, using the angle of the last
			// segment.
			p0 = points.peek();
			currRotationDelta = rotationDeltas.peek();
			currScaleX = scalesX.peek();
			currScaleY = scalesY.peek();
			c0 = colors.peek();
			batch.setColor(c0.r, c0.g, c0.b, c0.a * alpha);
			batch.draw(pattern, p0.x - halfWidth, p0.y - halfHeight, halfWidth, halfHeight, regionWidth, regionHeight,
					currScaleX, currScaleY, currRotationDelta + angle);
		} else if (points.size > 0) {
			final float regionWidth = pattern.getRegionWidth(), regionHeight = pattern.getRegionHeight(),
					halfWidth = regionWidth / 2.0f, halfHeight = regionHeight / 2.0f;
			float currScaleX, currScaleY, currRotationDelta;
			Vector2 p0;
			Color c0;
			p0 = points.peek();
			currRotationDelta = rotationDeltas.peek();
			currScaleX = scalesX.peek();
			currScaleY = scalesY.peek();
			c0 = colors.peek();
			batch.setColor(c0.r, c0.g, c0.b, c0.a * alpha);
			batch.draw(pattern, p0.x - halfWidth, p0.y - halfHeight, halfWidth, halfHeight, regionWidth, regionHeight,
					currScaleX, currScaleY, currRotationDelta);
		}
	}
}

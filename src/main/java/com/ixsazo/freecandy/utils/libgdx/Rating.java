/*
 * Shows a row or column of identical icon actors, the first onCount tinted with the on color and
 * the rest with the off color. The group owns its icons and refuses addActor. Every setter that
 * changes the colors or the count asks the RatingModifier to recolor, and every change of size,
 * direction or modifier asks it to lay the icons out again. DefaultRatingModifier spaces the icon
 * centres evenly along the chosen axis. The constructor only recolors, so the icons sit at the
 * origin until a size, direction or modifier is set.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixsazo.freecandy.utils.utils.Direction;

public class Rating extends Group {

    public static final class DefaultRatingModifier implements RatingModifier {

        @Override
        public void layout(Rating rating, TextureActor[] icons) {
            final float width  = rating.getWidth();
            final float height  = rating.getHeight();
            final Direction direction = rating.getDirection();
            final float xOffset = rating.getIconWidth() / 2f;
            final float yOffset = rating.getIconHeight() / 2f;

            if (direction.isHorizontal()) {
                // Icons are spaced so the gaps at both ends equal the gaps between them: width 300
                // with 2 icons gives a step of 100, and 20-wide icons are placed at x = 90 and 190
                // so their centres fall on 100 and 200.
                final float xStep = width / (icons.length + 1);
                float x = xStep;

                for (final TextureActor icon : icons) {
                    icon.setPosition(x - xOffset, 0f);
                    x += xStep;
                }
            }
            else {
                // Spaced as the horizontal case: height 400 with 3 icons gives a step of 100 and
                // centres at 100, 200 and 300.
                final float yStep = height / (icons.length + 1);
                float y = yStep;

                for (final TextureActor icon : icons) {
                    icon.setPosition(0f, y - yOffset);
                    y += yStep;
                }
            }
        }

        @Override
        public void updateStates(Rating rating, TextureActor [] icons) {
            int onCount = rating.getOnCount();
            Color onColor = rating.getOnColor();
            Color offColor = rating.getOffColor();
            int i = 0;
            int n = 0;

            // onCount is used directly as an index bound, so it must lie between 0 and
            // icons.length or the array access throws.
            for (i = 0, n = onCount; i < n; i++)
                icons[i].setColor(onColor);

            for (i = onCount, n = icons.length; i < n; i++)
                icons[i].setColor(offColor);
        }
    }

    /**
     * Created once in the constructor and never replaced; getIcons returns this same array.
     */
    private final TextureActor [] icons;
    /**
     * Taken from the first icon after scaling; all icons share the same region and scale, so one
     * size stands for all of them.
     */
    private final float iconWidth;
    private final float iconHeight;

    private Color onColor = new Color(1f,1f,1f,1f);
    private Color offColor = new Color(0.5f,0.5f,0.5f,1f);
    private Direction direction = Direction.Right;
    private int onCount = 0;
    /**
     * May be set to null, in which case recoloring and layout are skipped.
     */
    private RatingModifier ratingModifier = new DefaultRatingModifier();

    public Rating(TextureRegion ratingRegion, int count, float scale) {
        // A zero count is rejected because the icon size is read from icons[0] below.
        if (count == 0)
            throw new IllegalArgumentException("count has to be greater than 0.");

        this.icons = new TextureActor[count];

        for (int i = 0, n = count; i < n; i++) {
            TextureActor icon = new TextureActor(ratingRegion);

            icon.scaleSize(scale);
            // super.addActor is used because this class's own addActor always throws.
            super.addActor(icon);
            this.icons[i] = icon;
        }

        this.iconWidth = this.icons[0].getWidth();
        this.iconHeight = this.icons[0].getHeight();

        this.updateStates();
    }

    public TextureActor [] getIcons() {
        return this.icons;
    }

    public void setModifier(RatingModifier ratingModifier) {
        this.ratingModifier = ratingModifier;
        this.updateStates();
        this.layout();
    }

    public RatingModifier getModifier() {
        return this.ratingModifier;
    }

    public void setOnCount(int onCount) {
        this.onCount = onCount;
        this.updateStates();
    }

    public int getOnCount() {
        return this.onCount;
    }

    public void setOnColor(Color onColor) {
        this.onColor = onColor;
        this.updateStates();
    }

    public Color getOnColor() {
        return this.onColor;
    }

    public void setOffColor(Color offColor) {
        this.offColor = offColor;
        this.updateStates();
    }

    public Color getOffColor() {
        return this.offColor;
    }

    public void setStateColors(Color onColor, Color offColor) {
        this.onColor = onColor;
        this.offColor = offColor;
        this.updateStates();
    }

    @Deprecated
    @Override
    public void addActor(Actor actor) {
        throw new UnsupportedOperationException("addActor is not supported.");
    }

    public void setDirection(Direction direction) {
        // Only Right and Up are accepted; layout places icons from the low coordinate upward,
        // which matches those two directions.
        if (direction != Direction.Up && direction != Direction.Right)
            throw new IllegalArgumentException("Invalid direction. You can only use right and up direction.");

        this.direction = direction;
        this.layout();
    }

    public Direction getDirection() {
        return this.direction;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        this.layout();
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        this.layout();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.layout();
    }

    public float getIconWidth() {
        return this.iconWidth;
    }

    public float getIconHeight() {
        return this.iconHeight;
    }

    private void updateStates() {
        if (this.ratingModifier != null)
            this.ratingModifier.updateStates(this, this.icons);
    }

    private void layout() {
        if (this.ratingModifier != null)
            this.ratingModifier.layout(this, this.icons);
    }
}

/*
 * Provides ready-made screen transition presets as shared static instances, one per style, speed
 * and direction, each built from a duration in seconds and, for some styles, a direction or axis
 * flag. Every nested animator's getTransitionAnimation first puts both screens at (0, 0), then
 * sets the new screen's starting alpha, scale, rotation or offset and queues actions on it
 * directly. The Action it returns is separate from those queued actions. Most styles return a
 * plain delay of the same duration, cross-fade returns a fade-out, and scroll and smooth return a
 * move of one screen width or height.
 */
package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.ixsazo.freecandy.utils.libgdx.actions.MoveToX;
import com.ixsazo.freecandy.utils.libgdx.actions.MoveToY;
import com.ixsazo.freecandy.utils.libgdx.actions.ScaleToX;
import com.ixsazo.freecandy.utils.libgdx.actions.ScaleToY;
import com.ixsazo.freecandy.utils.utils.Direction;

public abstract class ScreenTransitions {

	/**
	 * Preset lengths in seconds: slow presets run for 1 second and fast ones for 0.3 seconds,
	 * passed unchanged to the animator constructors as their duration.
	 */
	public static final float SLOW_DURATION = 1.0f;
	public static final float FAST_DURATION = .3f;

	/** Screen transitions! */
	public static final FadeInTransition fadeInFast = new FadeInTransition(
			FAST_DURATION);
	public static final FadeInTransition fadeInSlow = new FadeInTransition(
			SLOW_DURATION);

	public static final CrossFadeTransition crossFadeFast = new CrossFadeTransition(
			FAST_DURATION);
	public static final CrossFadeTransition crossFadeSlow = new CrossFadeTransition(
			SLOW_DURATION);

	public static final SlideTransition slideLeftFast = new SlideTransition(
			FAST_DURATION, Direction.Left);
	public static final SlideTransition slideRightFast = new SlideTransition(
			FAST_DURATION, Direction.Right);
	public static final SlideTransition slideUpFast = new SlideTransition(
			FAST_DURATION, Direction.Up);
	public static final SlideTransition slideDownFast = new SlideTransition(
			FAST_DURATION, Direction.Down);

	public static final SlideTransition slideLeftSlow = new SlideTransition(
			SLOW_DURATION, Direction.Left);
	public static final SlideTransition slideRightSlow = new SlideTransition(
			SLOW_DURATION, Direction.Right);
	public static final SlideTransition slideUpSlow = new SlideTransition(
			SLOW_DURATION, Direction.Up);
	public static final SlideTransition slideDownSlow = new SlideTransition(
			SLOW_DURATION, Direction.Down);

	public static final SmoothTransition smoothLeftFast = new SmoothTransition(
			FAST_DURATION, Direction.Left);
	public static final SmoothTransition smoothRightFast = new SmoothTransition(
			FAST_DURATION, Direction.Right);
	public static final SmoothTransition smoothUpFast = new SmoothTransition(
			FAST_DURATION, Direction.Up);
	public static final SmoothTransition smoothDownFast = new SmoothTransition(
			FAST_DURATION, Direction.Down);

	public static final SmoothTransition smoothLeftSlow = new SmoothTransition(
			SLOW_DURATION, Direction.Left);
	public static final SmoothTransition smoothRightSlow = new SmoothTransition(
			SLOW_DURATION, Direction.Right);
	public static final SmoothTransition smoothUpSlow = new SmoothTransition(
			SLOW_DURATION, Direction.Up);
	public static final SmoothTransition smoothDownSlow = new SmoothTransition(
			SLOW_DURATION, Direction.Down);

	public static final PopSlideTransition popSlideLeftFast = new PopSlideTransition(
			FAST_DURATION, Direction.Left);
	public static final PopSlideTransition popSlideRightFast = new PopSlideTransition(
			FAST_DURATION, Direction.Right);
	public static final PopSlideTransition popSlideUpFast = new PopSlideTransition(
			FAST_DURATION, Direction.Up);
	public static final PopSlideTransition popSlideDownFast = new PopSlideTransition(
			FAST_DURATION, Direction.Down);

	public static final PopSlideTransition popSlideLeftSlow = new PopSlideTransition(
			SLOW_DURATION, Direction.Left);
	public static final PopSlideTransition popSlideRightSlow = new PopSlideTransition(
			SLOW_DURATION, Direction.Right);
	public static final PopSlideTransition popSlideUpSlow = new PopSlideTransition(
			SLOW_DURATION, Direction.Up);
	public static final PopSlideTransition popSlideDownSlow = new PopSlideTransition(
			SLOW_DURATION, Direction.Down);

	/**
	 * The boolean picks the scaled axis: false scales along y for the vertical presets, true
	 * scales along x for the horizontal ones.
	 */
	public static final TvTransition tvVerticalFast = new TvTransition(
			FAST_DURATION, false);
	public static final TvTransition tvHorizontalFast = new TvTransition(
			FAST_DURATION, true);

	public static final TvTransition tvVerticalSlow = new TvTransition(
			SLOW_DURATION, false);
	public static final TvTransition tvHorizontalSlow = new TvTransition(
			SLOW_DURATION, true);

	public static final ScrollTransition scrollLeftFast = new ScrollTransition(
			FAST_DURATION, Direction.Left);
	public static final ScrollTransition scrollRightFast = new ScrollTransition(
			FAST_DURATION, Direction.Right);
	public static final ScrollTransition scrollDownFast = new ScrollTransition(
			FAST_DURATION, Direction.Down);
	public static final ScrollTransition scrollUpFast = new ScrollTransition(
			FAST_DURATION, Direction.Up);

	public static final ScrollTransition scrollLeftSlow = new ScrollTransition(
			SLOW_DURATION, Direction.Left);
	public static final ScrollTransition scrollRightSlow = new ScrollTransition(
			SLOW_DURATION, Direction.Right);
	public static final ScrollTransition scrollDownSlow = new ScrollTransition(
			SLOW_DURATION, Direction.Down);
	public static final ScrollTransition scrollUpSlow = new ScrollTransition(
			SLOW_DURATION, Direction.Up);

	public static final PopInScreenTransition popInSlow = new PopInScreenTransition(
			SLOW_DURATION);

	public static final PopInScreenTransition popInFast = new PopInScreenTransition(
			FAST_DURATION);

	public static final HurricaneTransition hurricaneFast = new HurricaneTransition(
			FAST_DURATION);

	public static final HurricaneTransition hurricaneSlow = new HurricaneTransition(
			SLOW_DURATION);

	/**
	 * Fades the new screen in while spinning it around its centre; the current screen is only
	 * reset to (0, 0) and is not animated here.
	 */
	public static final class HurricaneTransition extends
			ScreenTransitionAnimator {

		public HurricaneTransition(float durationInSeconds) {
			super(durationInSeconds);
		}

		@Override
		public Action getTransitionAnimation(Screen currentScreen,
				Screen newScreen) {
			newScreen.setPosition(0, 0);
			currentScreen.setPosition(0, 0);

			// Alpha 0, a centre origin and zero rotation give the spin a known start, so it pivots
			// around the middle rather than the corner.
			newScreen.getColor().a = 0f;
			newScreen.setOrigin(newScreen.getWidth() / 2, newScreen.getHeight() / 2);
			newScreen.setRotation(0);
			
			newScreen.addAction(Actions.fadeIn(duration));
			
			// 360 * 5 = 1800 degrees is five whole turns, so starting from rotation 0 the screen
			// ends upright; circleOut makes most of the spinning happen early.
			newScreen.addAction(Actions.rotateBy(360f * 5f, duration, Interpolation.circleOut));
			
			// The returned action only waits for the duration, which lasts exactly as long as the
			// fade and spin queued above.
			return Actions.delay(duration);
		}

	}

	/**
	 * The only preset whose returned action changes something: it is a fade-out, while the new
	 * screen fades in over the same duration.
	 */
	public static final class CrossFadeTransition extends ScreenTransitionAnimator {

		public CrossFadeTransition(float durationInSeconds) {
			super(durationInSeconds);
		}

		public Action getTransitionAnimation(Screen currentScreen,
				Screen newScreen) {
			newScreen.setPosition(0, 0);
			currentScreen.setPosition(0, 0);

			newScreen.getColor().a = 0f;
			newScreen.addAction(Actions.fadeIn(duration));
			// Forcing the current screen fully opaque means a fade-out applied to it always runs
			// from alpha 1 to 0, even after an earlier fade left it transparent.
			currentScreen.getColor().a = 1f;
			return Actions.fadeOut(duration);
		}
	}

	/**
	 * The new screen fades in from alpha 0 over the current one in place; nothing moves or scales.
	 */
	public static final class FadeInTransition extends ScreenTransitionAnimator {

		public FadeInTransition(float durationInSeconds) {
			super(durationInSeconds);
		}

		public Action getTransitionAnimation(Screen currentScreen,
				Screen newScreen) {
			newScreen.setPosition(0, 0);
			currentScreen.setPosition(0, 0);

			newScreen.getColor().a = 0f;
			newScreen.addAction(Actions.fadeIn(duration));
			return Actions.delay(duration);
		}

	}

	/**
	 * Grows the new screen from a flat line to full size along one axis, scaling around its
	 * centre.
	 */
	public static final class TvTransition extends ScreenTransitionAnimator {
		public final boolean horizontal;

		public TvTransition(float durationInSeconds, boolean horizontal) {
			super(durationInSeconds);
			this.horizontal = horizontal;
		}

		public Action getTransitionAnimation(Screen currentScreen,
				Screen newScreen) {

			newScreen.setPosition(0, 0);
			currentScreen.setPosition(0, 0);

			// The origin must be at the centre before scaling so that the screen opens outward
			// from the middle instead of from its bottom-left corner.
			newScreen.setOrigin(newScreen.getWidth() / 2,
					newScreen.getHeight() / 2);
			// Only one axis starts at 0; the other keeps whatever scale the screen already had.
			// swingOut overshoots past the target before settling.
			if (horizontal) {
				newScreen.setScaleX(0.0f);
				newScreen.addAction(ScaleToX.obtain(1f, duration,
						Interpolation.swingOut));
			} else {
				newScreen.setScaleY(0.0f);
				newScreen.addAction(ScaleToY.obtain(1f, duration,
						Interpolation.swingOut));
			}

			return Actions.delay(duration);
		}
	}

	/**
	 * The new screen grows from a point at its centre while fading in, overshooting slightly
	 * because of swingOut.
	 */
	public static final class PopInScreenTransition extends ScreenTransitionAnimator {

		public PopInScreenTransition(float durationInSeconds) {
			super(durationInSeconds);
		}

		public Action getTransitionAnimation(Screen currentScreen,
				Screen newScreen) {

			newScreen.setPosition(0, 0);
			currentScreen.setPosition(0, 0);

			newScreen.setScale(0.0f);
			newScreen.getColor().a = 0f;
			newScreen.setOrigin(newScreen.getWidth() / 2,
					newScreen.getHeight() / 2);
			// Fade and scale run in parallel with the same duration, so they finish together, at
			// the same moment as the returned delay.
			newScreen.addAction(Actions.parallel(
					Actions.fadeIn(duration),
					Actions.scaleTo(1f, 1f, duration,
							Interpolation.swingOut)));
			return Actions.delay(duration);
		}

	}

	/**
	 * Starts the new screen one full screen off the edge and moves it to (0, 0) over the current
	 * one, which stays still.
	 */
	public static final class SlideTransition extends ScreenTransitionAnimator {
		public final Direction direction;

		public SlideTransition(float durationInSeconds, Direction direction) {
			super(durationInSeconds);
			this.direction = direction;
		}

		public Action getTransitionAnimation(Screen currentScreen,
				Screen newScreen) {
			newScreen.setPosition(0, 0);
			currentScreen.setPosition(0, 0);

			// For a width of 800, Left starts the new screen at x = -800 and Right at x = 800;
			// both then move it to x = 0. Right and Down measure the offset from the current
			// screen's size, Left and Up from the new screen's.
			if (direction == Direction.Left) {
				newScreen.setPosition(-newScreen.getWidth(), 0);
			} else if (direction == Direction.Right) {
				newScreen.setPosition(currentScreen.getWidth(), 0);
			} else if (direction == Direction.Up) {
				newScreen.setPosition(0, -newScreen.getHeight());
			} else if (direction == Direction.Down) {
				newScreen.setPosition(0, currentScreen.getHeight());
			}

			newScreen.addAction(Actions.moveTo(0, 0, duration,
					Interpolation.circleOut));

			return Actions.delay(duration);
		}
	}

	/**
	 * Pushes the new screen in from one edge while the returned move carries its target off the
	 * opposite edge by one screen size.
	 */
	public static final class ScrollTransition extends ScreenTransitionAnimator {
		public final Direction direction;

		public ScrollTransition(float durationInSeconds, Direction direction) {
			super(durationInSeconds);
			this.direction = direction;
		}

		public Action getTransitionAnimation(Screen currentScreen,
				Screen newScreen) {
			newScreen.setPosition(0, 0);
			currentScreen.setPosition(0, 0);

			// Queuing the move before the start position is set still works, because a scene2d
			// move action reads its starting point when it first runs, not when it is created.
			newScreen.addAction(Actions.moveTo(0, 0, duration,
					Interpolation.circleOut));

			// Remains null if direction is none of the four handled values, in which case null is
			// returned.
			TemporalAction action = null;

			// With a width of 800, Left puts the new screen at x = 800 sliding to 0, and the
			// returned move targets x = -800. Right mirrors this, with the new screen entering
			// from x = -800.
			if (direction == Direction.Left) {
				newScreen.setPosition(currentScreen.getWidth(), 0);
				action = MoveToX.obtain(-currentScreen.getWidth(), duration,
						Interpolation.circleOut);
			} else if (direction == Direction.Right) {
				newScreen.setPosition(-newScreen.getWidth(), 0);
				action = MoveToX.obtain(currentScreen.getWidth(), duration,
						Interpolation.circleOut);
			} else if (direction == Direction.Down) {
				newScreen.setPosition(0, currentScreen.getHeight());
				action = MoveToY.obtain(-currentScreen.getHeight(),
						duration, Interpolation.circleOut);
			} else if (direction == Direction.Up) {
				newScreen.setPosition(0, -newScreen.getHeight());
				action = MoveToY.obtain(currentScreen.getHeight(), duration,
						Interpolation.circleOut);
			}

			return action;

		}
	}

	/**
	 * Combines the slide with a fade and a grow from zero scale about the centre, all using
	 * circleOut and one duration.
	 */
	public static final class PopSlideTransition extends ScreenTransitionAnimator {
		public final Direction direction;

		public PopSlideTransition(float durationInSeconds, Direction direction) {
			super(durationInSeconds);
			this.direction = direction;
		}

		public Action getTransitionAnimation(Screen currentScreen,
				Screen newScreen) {
			newScreen.setPosition(0, 0);
			currentScreen.setPosition(0, 0);

			newScreen.getColor().a = 0f;
			newScreen.setScale(0f);
			newScreen.setOrigin(newScreen.getWidth() / 2,
					newScreen.getHeight() / 2);

			newScreen.addAction(Actions.fadeIn(duration));
			newScreen.addAction(Actions.scaleTo(1, 1, duration,
					Interpolation.circleOut));

			// The offset is set after the fade and scale are queued, and it only moves the screen;
			// scaling still pivots around the centre origin set above.
			if (direction == Direction.Left) {
				newScreen.setPosition(-newScreen.getWidth(), 0);
			} else if (direction == Direction.Right) {
				newScreen.setPosition(currentScreen.getWidth(), 0);
			} else if (direction == Direction.Up) {
				newScreen.setPosition(0, -newScreen.getHeight());
			} else if (direction == Direction.Down) {
				newScreen.setPosition(0, currentScreen.getHeight());
			}

			// Fade, scale and move are three separate queued actions with equal durations, so all
			// three end together with the returned delay.
			newScreen.addAction(Actions.moveTo(0, 0, duration,
					Interpolation.circleOut));

			return Actions.delay(duration);
		}
	}

	/**
	 * The new screen grows and fades in at (0, 0), and the returned move shifts its target one
	 * screen size in the given direction.
	 */
	public static final class SmoothTransition extends ScreenTransitionAnimator {
		public final Direction direction;

		public SmoothTransition(float durationInSeconds, Direction direction) {
			super(durationInSeconds);
			this.direction = direction;
		}

		public Action getTransitionAnimation(Screen currentScreen,
				Screen newScreen) {

			newScreen.setPosition(0, 0);
			currentScreen.setPosition(0, 0);

			newScreen.getColor().a = 0f;
			newScreen.setScale(0f);
			newScreen.addAction(Actions.fadeIn(duration));
			newScreen.addAction(Actions.scaleTo(1, 1, duration,
					Interpolation.circleOut));
			newScreen.setOrigin(newScreen.getWidth() / 2,
					newScreen.getHeight() / 2);

			newScreen.setPosition(0, 0);

			// Left goes to x = -width and Right to x = +width; Up goes to y = +height and Down to
			// y = -height, using the current screen's size.
			if (direction == Direction.Left) {
				return MoveToX.obtain(-currentScreen.getWidth(),
						duration, Interpolation.circleOut);
			} else if (direction == Direction.Right) {
				return MoveToX.obtain(currentScreen.getWidth(),
						duration, Interpolation.circleOut);
			} else if (direction == Direction.Up) {
				return MoveToY.obtain(currentScreen.getHeight(),
						duration, Interpolation.circleOut);
			} else if (direction == Direction.Down) {
				return MoveToY.obtain(-currentScreen.getHeight(),
						duration, Interpolation.circleOut);
			}
			// Reached only when direction is none of the four values, so the caller then receives
			// null instead of an action.
			return null;
		}
	}

}

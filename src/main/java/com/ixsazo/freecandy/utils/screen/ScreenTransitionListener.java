/*
 * Told when a screen transition ends, or at once when nothing animates.
 */
package com.ixsazo.freecandy.utils.screen;

public interface ScreenTransitionListener {
	void onTransitionFinish();
}

package com.ixsazo.freecandy;

import com.ixsazo.freecandy.utils.graphics.ScaleResolver;

/**
 * Build-wide settings.
 */
public final class Config {
	/**
	 * The resolution the game was designed at. Resources sizes its fonts from this scale.
	 */
	public static final ScaleResolver.ResolutionType devResolution = ScaleResolver.ResolutionType.MDPI;
}

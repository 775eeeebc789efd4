/*
 * Shared ripple theme that hides ripples: method b reports zero for all four RippleAlpha values,
 * and a returns one fixed color.
 */
package com.pridetix.geocaching.intro.util;

import androidx.compose.material.ripple.RippleAlpha;
import androidx.compose.material.ripple.RippleTheme;
import androidx.compose.runtime.Composer;

public final class NoRippleTheme implements RippleTheme {
	/**
	 * Only instance, since the constructor is private.
	 */
	public static final NoRippleTheme instance = new NoRippleTheme();

	private NoRippleTheme() {}

	@Override
	public long a(Composer composer, int i) {
		composer.x(-605736149);
		long color = androidx.compose.ui.graphics.y_2.b.f();
		composer.N();
		return color;
	}

	@Override
	public RippleAlpha b(Composer composer, int i) {
		composer.x(-1962571663);
		// Zero alpha for every interaction state keeps any ripple fully transparent.
		RippleAlpha alpha = new RippleAlpha(0.0f, 0.0f, 0.0f, 0.0f);
		composer.N();
		return alpha;
	}
}

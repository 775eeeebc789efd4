/*
 * Builds navigation directions from the success screen; toPremiumFeatures returns an action-only
 * direction for the toPremiumFeaturesFrag action that carries no arguments.
 */
package com.pridetix.geocaching.intro.premium.features;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pridetix.geocaching.intro.R;

public final class PremiumSuccessFragmentDirections {

	public static class Companion {

		public final NavDirections toPremiumFeatures() {
			return new ActionOnlyNavDirections(R.id.toPremiumFeaturesFrag);
		}

		private Companion() {
		}
	}

	public static final Companion Companion = new Companion();

	/**
	 * There is no instance; callers go through Companion.
	 */
	private PremiumSuccessFragmentDirections() {
	}
}

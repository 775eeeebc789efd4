/*
 * Holds the single required navigation argument, screenSource, for the success screen, with
 * value-based equals, hashCode and toString. Instances come from a bundle through fromBundle,
 * which rejects a missing key or a null value with IllegalArgumentException, or from the
 * constructor, which rejects null.
 */
package com.pridetix.geocaching.intro.premium.features;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumSuccessFragmentArgs implements NavArgs {

	private final String screenSource;
	public static final Companion Companion = new Companion();

	public final String getScreenSource() {
		return screenSource;
	}

	public static PremiumSuccessFragmentArgs fromBundle(Bundle Bundle) {
		return Companion.fromBundle(Bundle);
	}

	public PremiumSuccessFragmentArgs(String screenSource) {
		Intrinsics.checkParameterIsNotNull(screenSource, "screenSource");
		this.screenSource = screenSource;
	}

	@Override
	public String toString() {
		return "PremiumSuccessFragmentArgs(screenSource=" + screenSource + ")";
	}

	@Override
	public int hashCode() {
		String source = screenSource;
		return source != null ? source.hashCode() : 0;
	}

	@Override
	public boolean equals(Object object) {
		if (this != object) {
			// Two instances are equal when they are the same reference or when their screenSource
			// strings match; any other object, null included, is unequal.
			if (object instanceof PremiumSuccessFragmentArgs) {
				PremiumSuccessFragmentArgs him = (PremiumSuccessFragmentArgs) object;
				if (Intrinsics.areEqual(screenSource, him.screenSource)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public static class Companion {

		public final PremiumSuccessFragmentArgs fromBundle(Bundle bundle) {
			Intrinsics.checkParameterIsNotNull(bundle, "bundle");
			// The class loader is set before any read so that the bundle can unparcel its contents
			// with this app's classes.
			bundle.setClassLoader(PremiumSuccessFragmentArgs.class.getClassLoader());
			// Checking the key first gives an absent key and a null value different messages; for
			// example, a bundle holding screenSource as null fails with the non-null message.
			if (bundle.containsKey("screenSource")) {
				String screenSource = bundle.getString("screenSource");
				if (screenSource != null) {
					return new PremiumSuccessFragmentArgs(screenSource);
				}
				throw new IllegalArgumentException(
						"Argument \"screenSource\" is marked as non-null but was passed a null value.");
			}
			throw new IllegalArgumentException(
					"Required argument \"screenSource\" is missing and does not have an android:defaultValue");
		}

		private Companion() {
		}
	}
}

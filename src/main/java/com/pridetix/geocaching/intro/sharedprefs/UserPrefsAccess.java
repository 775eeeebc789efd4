/*
 * Adds nothing to PrefContextProvider except a Companion constant holding the single, memberless
 * Companion instance.
 */
package com.pridetix.geocaching.intro.sharedprefs;

public interface UserPrefsAccess extends PrefContextProvider {
	Companion Companion = UserPrefsAccess.Companion.INSTANCE;

	final class Companion {
		static final Companion INSTANCE = new Companion();

		private Companion() {
		}
	}
}

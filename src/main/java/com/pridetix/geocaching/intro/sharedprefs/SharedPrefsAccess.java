/*
 * Extends PrefContextProvider with a getter that returns a BuildEnvironment, and exposes a
 * memberless Companion singleton as an interface constant.
 */
package com.pridetix.geocaching.intro.sharedprefs;

import v4.BuildEnvironment;

public interface SharedPrefsAccess extends PrefContextProvider {
	Companion Companion = SharedPrefsAccess.Companion.INSTANCE;
	BuildEnvironment getPrefsStore();

	final class Companion {
		static final Companion INSTANCE = new Companion();

		/**
		 * Private, so INSTANCE stays the only Companion there is.
		 */
		private Companion() {
		}
	}
}

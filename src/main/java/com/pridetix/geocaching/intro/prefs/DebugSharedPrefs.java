package com.pridetix.geocaching.intro.prefs;

import com.pridetix.geocaching.intro.sharedprefs.FauxmiumUserPrefs;

/**
 * Debug flags plus access to the context and fauxmium preferences.
 */
public interface DebugSharedPrefs extends ContextProvider, FauxmiumUserPrefs {
    public static final Companion Companion = DebugSharedPrefs.Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        /**
         * Both sides of each comparison are fixed strings, so the result is fixed.
         */
        public final boolean isStagingOrBetaBuild() {
            // Compares the build flavor and build type with the staging flavor and the beta build type
            return "production".equals("staging") || "release".equals("beta");
        }
    }
}

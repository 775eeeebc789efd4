package com.pridetix.geocaching.intro.prefs;

public interface WelcomeSharedPrefs extends ContextProvider {
    // Qualified so the initializer refers to the nested class's instance, not to this field itself.
    public static final Companion Companion = WelcomeSharedPrefs.Companion.INSTANCE;

    /**
     * Holds no state and exists only as the single INSTANCE.
     */
    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * Private, so INSTANCE stays the only Companion.
         */
        private Companion() {
        }
    }
}

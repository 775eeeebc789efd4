package com.pridetix.geocaching.intro.prefs;

/**
 * A screen that reads the user's stored preferences (UserSharedPrefsKt) through its own context.
 */
public interface UserSharedPrefs extends ContextProvider {
}

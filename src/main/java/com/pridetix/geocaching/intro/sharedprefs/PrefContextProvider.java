/*
 * Declares a single getter for an Android Context; SharedPrefsAccess and UserPrefsAccess both
 * inherit it.
 */
package com.pridetix.geocaching.intro.sharedprefs;

import android.content.Context;

public interface PrefContextProvider {
	Context getPrefContext();
}

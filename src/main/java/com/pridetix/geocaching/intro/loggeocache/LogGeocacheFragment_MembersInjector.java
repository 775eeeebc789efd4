/*
 * Static setter that writes the given UserPrefs into a LogGeocacheFragment's userSharedPrefs
 * field.
 */
package com.pridetix.geocaching.intro.loggeocache;

import app.prefs.UserPrefs;

public final class LogGeocacheFragment_MembersInjector
{
    public static void injectUserSharedPrefs(LogGeocacheFragment instance, UserPrefs userSharedPrefs) {
        instance.userSharedPrefs = userSharedPrefs;
    }
}

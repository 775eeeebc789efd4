package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context

/**
 * Supplies the Context whose shared preferences the prefs interfaces read and write.
 */
interface SharedPrefsContextProvider {
    val context: Context
}

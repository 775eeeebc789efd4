/*
 * Declares a prefs interface built on context and filter prefs, whose companion wipes every key in
 * its private namespace file.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context

interface ExperimentalPrefs : PrefContextProvider, FilterSharedPrefs {

  companion object {
    private const val NAME_SPACE = "ExperimentalSharedPrefs.NAME_SPACE"

    fun clearAll(context: Context) {
      context.getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE).edit().clear().apply()
    }
  }
}

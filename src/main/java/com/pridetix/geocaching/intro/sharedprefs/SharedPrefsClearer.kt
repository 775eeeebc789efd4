package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context

/**
 * Clears all [android.content.SharedPreferences] for 10 percent builds.
 * Also applies - as opposed to commits - the shared preference change.
 */
fun clearTenPercentPrefs(context: Context) {
    // Public entry point, since the companion function is internal to this module.
    TenPercentSharedPrefs.clearTenPercentPrefs(context)
}

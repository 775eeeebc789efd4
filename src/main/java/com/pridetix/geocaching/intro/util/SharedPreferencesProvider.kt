/*
 * Provides SharedPreferences through an interface; the empty companion gives extensions a
 * static-style receiver.
 */
package com.pridetix.geocaching.intro.util

import android.content.SharedPreferences

interface SharedPreferencesProvider {
    val preferences: SharedPreferences

    companion object
}

package com.pridetix.geocaching.intro.sharedprefs

import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

/**
 * Holds representation and access to all values in a [android.content.SharedPreferences]
 * file
 */
private const val WELCOME_PREFS = "com.welviro.intro.sharedprefs.welcome"

// Key for whether this is app install
private const val FIRST_INSTALL = "firstInstall"


interface WelcomeSharedPrefs : SharedPrefsContextProvider {
    companion object
}

var WelcomeSharedPrefs.isFirstInstallSharedPref: Boolean
    get() = context.getSharedPrefs(WELCOME_PREFS) {
        // Defaults to true, so the app counts as newly installed until false is saved here.
        getBoolean(FIRST_INSTALL, true)
    }
    set(welcomeResponse) {
        context.editSharedPrefs(WELCOME_PREFS) {
            putBoolean(FIRST_INSTALL, welcomeResponse)
        }
    }

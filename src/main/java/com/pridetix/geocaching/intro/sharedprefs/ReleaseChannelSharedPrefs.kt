/*
 * Interface that combines SharedPrefsContextProvider with FauxmiumUserPrefs and uses its companion
 * to detect preview builds.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.pridetix.geocaching.intro.BuildConfig

/**
 * Holds the release channel prefs
 */

interface ReleaseChannelSharedPrefs : SharedPrefsContextProvider, FauxmiumUserPrefs {

    companion object {
        /**
         * True when the flavor is staging, whatever the build type, or when the build type is
         * beta, whatever the flavor.
         */
        internal fun isPreviewBuild() = BuildConfig.FLAVOR == "staging" ||
                BuildConfig.BUILD_TYPE == "beta"
    }
}

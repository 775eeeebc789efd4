/*
 * Navigation arguments for the settings screen, with two flags and their defaults; fromBundle
 * rebuilds them from a Bundle, falling back to the default for any key that is missing.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.os.Bundle
import androidx.navigation.NavArgs

data class SettingsFragmentArgs(
    val launchExpFeatures: Boolean = false,
    val fromSettings: Boolean = true
) : NavArgs {
    companion object {
        @JvmStatic
        @SuppressWarnings("unchecked")
        fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
            // The class loader is set before anything is read from the bundle.
            bundle.classLoader = SettingsFragmentArgs::class.java.classLoader
            val __launchExpFeatures : Boolean
            // containsKey is checked first because getBoolean returns false for a missing key;
            // without the check, an absent fromSettings would become false instead of its default
            // true.
            if (bundle.containsKey("launchExpFeatures")) {
                __launchExpFeatures = bundle.getBoolean("launchExpFeatures")
            } else {
                __launchExpFeatures = false
            }
            val __fromSettings : Boolean
            if (bundle.containsKey("fromSettings")) {
                __fromSettings = bundle.getBoolean("fromSettings")
            } else {
                __fromSettings = true
            }
            return SettingsFragmentArgs(__launchExpFeatures, __fromSettings)
        }
    }
}

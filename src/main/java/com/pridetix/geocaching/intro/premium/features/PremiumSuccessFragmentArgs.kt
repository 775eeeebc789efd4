/*
 * Reads the premium success screen's required screenSource string back out of a navigation Bundle,
 * such as the one PremiumSuccessFragDirections builds. It throws IllegalArgumentException instead
 * of falling back to a default when the value is absent or null.
 */
package com.pridetix.geocaching.intro.premium.features

import android.os.Bundle
import androidx.navigation.NavArgs

data class PremiumSuccessFragmentArgs(
    val screenSource: String
) : NavArgs {
    companion object {
        @Suppress("Unused")
        @JvmStatic
        fun fromBundle(bundle: Bundle): PremiumSuccessFragmentArgs {
            // Assigned before any read so unparcelling uses this class's loader.
            bundle.classLoader =
                PremiumSuccessFragmentArgs::class.java.classLoader
            val __screenSource: String
            if (bundle.containsKey(PremiumSuccessFragmentArgs::screenSource.name)) {
                // A key that exists but maps to null fails here, apart from the absent-key failure
                // below.
                __screenSource =
                    bundle.getString(PremiumSuccessFragmentArgs::screenSource.name)
                        ?: throw IllegalArgumentException("Argument \"${PremiumSuccessFragmentArgs::screenSource.name}\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"${PremiumSuccessFragmentArgs::screenSource.name}\" is missing and does not have an android:defaultValue")
            }
            return PremiumSuccessFragmentArgs(__screenSource)
        }
    }
}

/*
 * Holds the single navigation argument of a multi-select screen and rebuilds it from a Bundle.
 * fromBundle accepts only a present, non-null String under multiSelectType and throws
 * IllegalArgumentException for a missing key or a null value.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.os.Bundle
import androidx.navigation.NavArgs

data class DTMultiSelectFragmentArgs(
    val multiSelectType: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DTMultiSelectFragmentArgs {
            // The class loader is set before any read so the bundle's contents load with this
            // app's classes.
            bundle.classLoader = DTMultiSelectFragmentArgs::class.java.classLoader
            val multiSelectType: String?
            if (bundle.containsKey("multiSelectType")) {
                multiSelectType = bundle.getString("multiSelectType")
                // containsKey is also true for a stored null, so the value itself is checked.
                if (multiSelectType == null) {
                    throw IllegalArgumentException("Argument \"multiSelectType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"multiSelectType\" is missing and does not have an android:defaultValue")
            }

            return DTMultiSelectFragmentArgs(multiSelectType)
        }
    }
}

/*
 * Holds the hide count and other user's name as navigation arguments and rebuilds them from a
 * Bundle.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.os.Bundle
import androidx.navigation.NavArgs

data class OtherHidesListFragmentArgs(
    val hidesCount: Int = 0,
    val otherUserName: String = ""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OtherHidesListFragmentArgs {
            // The class loader is set before any reads so the bundle can unparcel its contents.
            bundle.classLoader = OtherHidesListFragmentArgs::class.java.classLoader
            // A missing key gives the default, 0 or an empty string. A present otherUserName key
            // holding null throws IllegalArgumentException instead.
            return OtherHidesListFragmentArgs(
                if (bundle.containsKey("hidesCount")) bundle.getInt("hidesCount") else 0,
                if (bundle.containsKey("otherUserName")) bundle.getString("otherUserName")
                    ?: throw java.lang.IllegalArgumentException(
                        "Argument \"otherUserName\" is marked as non-null but was passed a null value."
                    )
                else ""
            )
        }
    }
}

/*
 * Reads the profile screen's navigation arguments from a Bundle. subFragment is required as a key,
 * but its value may be null. otherUserName falls back to an empty string when the key is absent,
 * and it throws when the key is present with a null value.
 */
package com.pridetix.geocaching.intro.profile

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProfileFragmentArgs(val subFragment: String?, val otherUserName: String = "") :
    NavArgs {
    @Suppress("unchecked_cast")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileFragmentArgs {
            bundle.classLoader = ProfileFragmentArgs::class.java.classLoader
            val __otherUserName : String = if (bundle.containsKey("otherUserName")) {
                  bundle.getString("otherUserName") ?:
                          throw IllegalArgumentException("Argument \"otherUserName\" is marked as non-null but was passed a null value.")
    } else {
      ""
  }
            // Only the key's presence is checked here, so a present key holding null still
            // produces a null subFragment.
            if (!bundle.containsKey("subFragment")) {
                throw IllegalArgumentException("Required argument \"subFragment\" is missing and does not have an android:defaultValue")
            }

            return ProfileFragmentArgs(
                    subFragment = bundle.getString("subFragment"),
                    otherUserName = __otherUserName
            )
        }
    }
}

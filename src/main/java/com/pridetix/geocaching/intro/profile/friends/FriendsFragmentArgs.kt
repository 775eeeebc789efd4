/*
 * Navigation arguments for the friends screen, holding one flag for opening friend requests.
 */
package com.pridetix.geocaching.intro.profile.friends

import android.os.Bundle
import androidx.navigation.NavArgs

data class FriendsFragmentArgs(
    val goToFriendRequests: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FriendsFragmentArgs {
            bundle.setClassLoader(FriendsFragmentArgs::class.java.classLoader)
            return FriendsFragmentArgs(
                if (bundle.containsKey("goToFriendRequests")) {
                    bundle.getBoolean("goToFriendRequests")
                } else {
                    false
                }
            )
        }
    }
}
